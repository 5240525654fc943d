/*
 * Contract for the store that receives bitmaps together with a byte size computed by the caller.
 * WeakBitmapCache implements it, and both SizedBitmapCache and NoOpCache write into it.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

import coil.memory.MemoryCache;

/**
 * Internal cache backend contract.
 */
public interface CacheBackend {

    MemoryCache.Value get(MemoryCache.Key cacheKey);

    /**
     * The size is given by the caller, so implementations can order entries by it without
     * measuring the bitmap.
     */
    void putWithSize(MemoryCache.Key cacheKey, Bitmap bitmap, Map extras, int size);

    void trim(int level);

    void clear();
}
