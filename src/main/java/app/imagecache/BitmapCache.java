package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Abstraction over the app's bitmap cache backing strategies.
 */
public interface BitmapCache {

    CacheValue get(CacheKey cacheKey);

    void put(CacheKey cacheKey, Bitmap bitmap, Map extras);

    /**
     * Implementations compare level against the thresholds 10, 20 and 40.
     */
    void trim(int level);

    void clear();
}
