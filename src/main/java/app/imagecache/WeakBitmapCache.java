/*
 * Backing bitmap store that holds every bitmap only through a WeakReference, so the garbage
 * collector can reclaim bitmaps nothing else uses. Each CacheKey maps to a list of entries kept in
 * descending size order, and get returns the first entry in that list whose bitmap is still alive.
 * get and putWithSize both count toward operationCount, and every eleventh counted call since the
 * last reset runs removeCollected to drop dead entries. The public methods are synchronized, so
 * they share the map and the counter under this object's lock.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import x8.CollectionUtils;

public final class WeakBitmapCache implements CacheBackend {

    /**
     * Each value is an ArrayList of WeakBitmapEntry for one key, ordered from largest size to
     * smallest.
     */
    public final LinkedHashMap entries = new LinkedHashMap();
    /**
     * Calls since the last sweep. removeCollected and clear reset it to 0.
     */
    public int operationCount;

    @Override
    public final synchronized CacheValue get(CacheKey cacheKey) {
        // An unknown key returns null without touching the counter.
        ArrayList arrayList = (ArrayList) entries.get(cacheKey);

        // A key with no list has never been put, or was removed by a sweep or by clear.
        if (arrayList == null) {
            return null;
        }

        Bitmap bitmap = null;
        Map foundExtras = null;

        int index = 0;
        int count = arrayList.size();
        // The list is scanned from the front, so the largest live bitmap wins. Entries whose
        // bitmap has been collected are skipped.
        while (true) {
            if (index >= count) {
                break;
            }

            WeakBitmapEntry entry = (WeakBitmapEntry) arrayList.get(index);
            Map extras = entry.extras;
            Reference reference = entry.reference;

            // The bitmap is read once into a local, so the entry cannot be collected between the
            // check and its use.
            Bitmap candidate = (Bitmap) reference.get();
            CacheValue value = candidate != null ? new CacheValue(candidate, extras) : null;

            if (value != null) {
                bitmap = value.bitmap;
                foundExtras = value.extras;

                break;
            }

            index++;
        }

        // Counting happens after the lookup. The call that sees a count of 10, which is the
        // eleventh since a reset, runs the sweep.
        int operations = operationCount;

        operationCount = operations + 1;
        // The sweep resets the counter to 0.
        if (operations >= 10) {
            removeCollected();
        }

        // This is null when every entry under the key has been collected.
        return bitmap != null ? new CacheValue(bitmap, foundExtras) : null;
    }

    @Override
    public final synchronized void putWithSize(CacheKey cacheKey, Bitmap bitmap, Map extras, int size) {
        // A new key gets an empty list, which the loop below fills with the first entry.
        ArrayList bucket = (ArrayList) entries.get(cacheKey);

        if (bucket == null) {
            bucket = new ArrayList();
            entries.put(cacheKey, bucket);
        }

        // The identity hash together with the reference check below tells whether this exact
        // bitmap object is already stored.
        int identityHash = System.identityHashCode(bitmap);
        WeakBitmapEntry entry = new WeakBitmapEntry(identityHash, new WeakReference(bitmap), extras, size);

        ArrayList list = bucket;

        // Entries stay sorted by size, largest first; the same bitmap is replaced in place.
        int count = list.size();
        // The loop runs one step past the end so that an empty list, or a size smaller than every
        // entry, appends at the tail.
        for (int index = 0; index <= count; index++) {
            if (index == count) {
                list.add(entry);
                break;
            }

            WeakBitmapEntry existing = (WeakBitmapEntry) list.get(index);
            int existingHash = existing.identityHash;
            Bitmap existingBitmap = (Bitmap) existing.reference.get();

            // Smaller entries go after every larger one. For example, putting 100 into the sizes
            // [500, 300] skips both and appends.
            if (size < existing.size) {
                continue;
            }

            // The first entry with a size no larger than the new one is replaced only if it holds
            // this very bitmap. Otherwise the new entry goes in before it. For example, a
            // different 300-sized bitmap put into [500, 300] gives [500, new, 300].
            if (existingHash == identityHash && existingBitmap == bitmap) {
                list.set(index, entry);
            } else {
                list.add(index, entry);
            }

            break;
        }

        // This uses the same every-eleventh-call sweep rule as get.
        int operations = operationCount;

        operationCount = operations + 1;
        if (operations >= 10) {
            removeCollected();
        }
    }

    @Override
    public final synchronized void clear() {
        // The counter is reset along with the map, so the next sweep comes eleven calls after the
        // clear.
        operationCount = 0;
        entries.clear();
    }

    @Override
    public final synchronized void trim(int level) {
        // Levels below 10 leave everything in place.
        if (level < 10) {
            return;
        }

        // Level 20 is skipped. Every other level from 10 up, such as 15 or 40, runs a sweep.
        if (level == 20) {
            return;
        }

        // Trimming only removes entries whose bitmaps are already gone. Live bitmaps stay.
        removeCollected();
    }

    // Drops entries whose bitmaps have been garbage collected.
    public final void removeCollected() {
        // Resetting first means the next automatic sweep comes eleven counted calls after this
        // one.
        operationCount = 0;

        Iterator iterator = entries.values().iterator();
        while (iterator.hasNext()) {
            ArrayList arrayList = (ArrayList) iterator.next();

            int removed;

            // Lists of two or more are compacted in place. Shorter lists are handled below.
            if (arrayList.size() > 1) {
                int count = arrayList.size();
                removed = 0;

                for (int index = 0; index < count; index++) {
                    // Each removal shifts the later items left, so removed is subtracted from the
                    // index. For example, [live, dead, dead, live] checks positions 0, 1, 1 and 1,
                    // and ends as [live, live].
                    if (((WeakBitmapEntry) arrayList.get(index - removed)).reference.get() == null) {
                        arrayList.remove(index - removed);

                        removed++;
                    }
                }

                // A key whose entries are all gone is removed through the iterator, which avoids
                // ConcurrentModificationException while walking values().
                if (arrayList.isEmpty()) {
                    iterator.remove();
                }
            } else {
                // For an empty or single-entry list, the key is removed if CollectionUtils.e1
                // gives null or the entry's bitmap has been collected.
                WeakBitmapEntry entry = (WeakBitmapEntry) CollectionUtils.e1(arrayList);
                Bitmap bitmap = null;
                Reference reference = entry != null ? entry.reference : null;

                if (reference != null) {
                    bitmap = (Bitmap) reference.get();
                }

                // removed here only records whether the key goes. It is not a count of entries.
                removed = bitmap == null ? 1 : 0;
                if (removed != 0) {
                    iterator.remove();
                }
            }
        }
    }
}
