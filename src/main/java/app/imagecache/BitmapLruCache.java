/*
 * Size-bounded map from CacheKey to SizedValue used as the front store of SizedBitmapCache. h
 * reports each entry's weight as the size stored with it, and a passes an old entry's bitmap,
 * extras and size on to the owner's backing CacheBackend.
 */
package app.imagecache;

public final class BitmapLruCache extends t.m_2 {

    public final SizedBitmapCache owner;

    public BitmapLruCache(int hint, SizedBitmapCache owner) {
        super(hint);
        this.owner = owner;
    }

    /**
     * The weight is the size computed when the entry was put, not a fresh measure of the bitmap.
     */
    @Override
    public final int h(Object key, Object value) {
        CacheKey key_ = (CacheKey) key;
        SizedValue value_ = (SizedValue) value;

        return value_.size;
    }

    // An entry leaving the LRU is handed on to the backing cache.
    @Override
    public final void a(Object key, Object oldValue, Object newValue) {
        CacheKey key_ = (CacheKey) key;
        SizedValue oldValue_ = (SizedValue) oldValue;

        // Only the old value is used. The new value is ignored, and the stored size travels with
        // the bitmap.
        owner.delegate.putWithSize(key_, oldValue_.bitmap, oldValue_.extras, oldValue_.size);
    }
}
