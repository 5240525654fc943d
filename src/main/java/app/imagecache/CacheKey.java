/*
 * Cache key made of a string and an extras map, compared and hashed by both fields. It writes
 * itself to a Parcel as the key string, then the number of extras, then each extra as a key string
 * followed by a value string. A reader must consume these in the same order.
 */
package app.imagecache;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.Map;

public final class CacheKey implements Parcelable {

    public final String key;

    public final Map extras;

    /**
     * The creator is built by android.support.v4.media.b_2 with argument 13.
     */
    @Deprecated
    public static final android.os.Parcelable.Creator<CacheKey> CREATOR = new android.support.v4.media.b_2(13);

    public CacheKey(String key, Map extras) {
        this.key = key;
        this.extras = extras;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof CacheKey) {
            CacheKey value = (CacheKey) o;
            // areEqual accepts nulls, so two keys with the same string and equal extras are equal
            // whatever their identity.
            return kotlin.jvm.internal.Intrinsics.areEqual(key, value.key) && kotlin.jvm.internal.Intrinsics.areEqual(extras, value.extras);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // This is consistent with equals: equal key strings and equal maps give equal hashes. Both
        // fields must be non-null, or this throws NullPointerException.
        return extras.hashCode() + (key.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Key(" +
                "key=" + key +
                ", extras=" + extras +
                ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);

        Map extras = this.extras;
        // The count goes first so that a reader knows how many key and value pairs follow.
        parcel.writeInt(extras.size());
        Iterator iterator = extras.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            // Every extras key and value must be a String, or the cast throws ClassCastException.
            // Pairs are written in the map's iteration order.
            parcel.writeString((String) entry.getKey());
            parcel.writeString((String) entry.getValue());
        }
    }
}
