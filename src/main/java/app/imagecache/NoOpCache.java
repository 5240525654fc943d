/*
 * BitmapCache that keeps nothing itself: get always misses, and trim and clear do nothing. put
 * measures each bitmap and forwards it with its size to the backing CacheBackend, so stored
 * bitmaps live only there.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

import coil.memory.MemoryCache;

public final class NoOpCache implements BitmapCache {

    public final CacheBackend delegate;

    public NoOpCache(CacheBackend delegate) {
        this.delegate = delegate;
    }

    @Override
    public final MemoryCache.Value get(MemoryCache.Key cacheKey) {
        // Every lookup misses, even right after a put.
        return null;
    }

    @Override
    public final void put(MemoryCache.Key key, Bitmap bitmap, Map extras) {
        // This is the number of bytes allocated for the bitmap's pixels. For example, a 100×100
        // ARGB_8888 bitmap allocates 40,000 bytes.
        int size = bitmap.getAllocationByteCount();

        delegate.putWithSize(key, bitmap, extras, size);
    }

    @Override
    public final void trim(int level) {
    }

    @Override
    public final void clear() {
    }
}
