/*
 * Two-level bitmap cache. A size-bounded BitmapLruCache sits in front of a CacheBackend. get reads
 * only the LRU. put stores a bitmap in the LRU when its measured size is no more than the LRU's a
 * value. Otherwise it removes the key from the LRU and writes the bitmap straight to the backend.
 * Entries that BitmapLruCache hands to its a callback also reach the backend. trim clears at level
 * 40 and above, and calls i with half of g() for levels 10 to 19.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

public final class SizedBitmapCache implements BitmapCache {

    public final CacheBackend delegate;

    /**
     * The LRU is built with this cache as its owner, so its a callback can reach the delegate.
     */
    public final BitmapLruCache lru;

    public SizedBitmapCache(int hint, CacheBackend delegate) {
        this.delegate = delegate;
        this.lru = new BitmapLruCache(hint, this);
    }

    @Override
    public final CacheValue get(CacheKey cacheKey) {
        // Only the LRU is consulted, and a miss returns null without checking the backend.
        SizedValue value = (SizedValue) lru.b(cacheKey);

        return value != null ? new CacheValue(value.bitmap, value.extras) : null;
    }

    @Override
    public final void put(CacheKey key, Bitmap bitmap, Map extras) {
        // The measured size is stored with the entry and later reused as its weight by
        // BitmapLruCache.h.
        int size = c9.b_2.Z(bitmap);
        t.m_2 lru = this.lru;
        int maxSize;

        // lru.a is read while holding lru.c's monitor.
        synchronized (lru.c) {
            maxSize = lru.a;
        }

        // For example, a size equal to lru.a still goes into the LRU. Only a strictly larger size
        // takes the backend path.
        if (size <= maxSize) {
            lru.d(key, new SizedValue(bitmap, extras, size));

            return;
        }

        // Too large for the LRU: keep it only in the backing cache.
        lru.e(key);
        // The size measured above is passed along, so the backend does not measure the bitmap
        // again.
        this.delegate.putWithSize(key, bitmap, extras, size);
    }

    @Override
    public final void trim(int level) {
        // Any level from 40 up clears the cache, whatever its exact value.
        if (level >= 40) {
            clear();

            return;
        }

        // Levels 10 to 19 call i with half of g(). For example, level 15 with g() at 8000 calls
        // i(4000). Levels below 10 and from 20 to 39 change nothing.
        if (10 <= level && level < 20) {
            final t.m_2 lru = this.lru;

            lru.i(lru.g() / 2);
        }
    }

    @Override
    public final void clear() {
        // Clearing calls i with -1.
        lru.i(-1);
    }
}
