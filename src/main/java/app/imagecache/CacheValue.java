/*
 * Pairs a bitmap with its extras map. This is the value that SizedBitmapCache.get and
 * WeakBitmapCache.get return. Equality and hashing use both fields.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

public final class CacheValue {

    public final Bitmap bitmap;

    public final Map extras;

    public CacheValue(Bitmap bitmap, Map extras) {
        this.bitmap = bitmap;
        this.extras = extras;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof CacheValue) {
            CacheValue value = (CacheValue) o;
            // areEqual accepts null on either side before delegating to equals, so two values
            // match when both the bitmap and the extras match.
            return kotlin.jvm.internal.Intrinsics.areEqual(bitmap, value.bitmap) && kotlin.jvm.internal.Intrinsics.areEqual(extras, value.extras);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // The hash mixes the bitmap hash times 31 with the extras hash. Both fields must be
        // non-null, or this throws NullPointerException.
        return extras.hashCode() + (bitmap.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Value(" +
                "bitmap=" + bitmap +
                ", extras=" + extras +
                ")";
    }
}
