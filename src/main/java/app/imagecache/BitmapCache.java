package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

import coil.memory.MemoryCache;

/**
 * Abstraction over the app's bitmap cache backing strategies.
 */
public interface BitmapCache {

    MemoryCache.Value get(MemoryCache.Key cacheKey);

    void put(MemoryCache.Key cacheKey, Bitmap bitmap, Map extras);

    /**
     * Implementations compare level against the thresholds 10, 20 and 40.
     */
    void trim(int level);

    void clear();
}
