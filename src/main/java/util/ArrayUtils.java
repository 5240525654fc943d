/*
 * Holds shared empty arrays and binary searches over the first size elements of sorted int and
 * long arrays. A hit returns the index of a matching element. A miss returns ~insertionPoint,
 * which is always negative, so applying ~ to the result gives the insertion position.
 */
package util;

public abstract class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final int binarySearchInt(int size, int value, int[] array) {
        int target = value;
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps mid correct even when high + low overflows int.
            int mid = (high + low) >>> 1;
            int midValue = array[mid];
            if (midValue < target) {
                low = mid + 1;
            } else if (midValue <= target) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        // For example, searching 5 in [1, 3, 7] with size 3 ends with low at 2 and returns ~2,
        // which is -3. A size of 0 returns ~0, which is -1.
        return ~low;
    }

    public static final int binarySearchLong(long[] array, int size, long value) {
        int low = 0;
        long target = value;
        int length = size;
        int high = length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < target) {
                low = mid + 1;
            } else if (midValue <= target) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return ~low;
    }
}
