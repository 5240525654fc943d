package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Internal cache backend contract.
 */
public interface CacheBackend {

    CacheValue get(CacheKey cacheKey);

    /**
     * The caller supplies the size. WeakBitmapCache orders each key's entries by it, largest
     * first.
     */
    void putWithSize(CacheKey cacheKey, Bitmap bitmap, Map extras, int size);

    void trim(int level);

    void clear();
}
