/*
 * Binary search over the first elementIndex entries of an ascending int or long array, returning
 * the match index or the bitwise complement of the insertion point.
 */
package search;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArraySearch {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final int binarySearchInts(int elementIndex, int key, int[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        int low = 0;
        int high = elementIndex - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int midVal = array[mid];
            if (midVal < key) {
                low = mid + 1;
            } else if (midVal > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // E.g. {1, 3, 5} with elementIndex 3 and key 4 ends with low 2, so ~2 = -3 is returned.
        return ~low;
    }

    public static final int binarySearchLongs(long[] array, int elementIndex, long key) {
        Intrinsics.checkNotNullParameter(array, "array");
        int low = 0;
        int high = elementIndex - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midVal = array[mid];
            if (midVal < key) {
                low = mid + 1;
            } else if (midVal > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}
