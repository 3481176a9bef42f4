package com.lorradex.animation2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 292, 57})
public class ArrayUtils2 {
    private static transient IpChange $ipChange;
    // These arrays have zero length, so one shared instance can serve every empty result.
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Returns the index of value in the first size entries of the sorted array,
     * or the bitwise complement of the insertion point if it is absent.
     */
    public static int binarySearch(int[] array, int size, int value) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228110")) {
            int lo = 0;
            int hi = size - 1;
            while (lo <= hi) {
                // The unsigned shift keeps the midpoint correct even when lo + hi overflows int.
                int mid = (lo + hi) >>> 1;
                int midVal = array[mid];
                if (midVal < value) {
                    lo = mid + 1;
                } else if (midVal <= value) {
                    return mid;
                } else {
                    hi = mid - 1;
                }
            }
            // Example: searching {2, 4, 8} for 5 ends with lo at 2 and returns -3, and ~(-3) gives
            // back 2. A size of 0 returns -1.
            return ~lo;
        }
        return ((Integer) ipChange.ipc$dispatch("228110", new Object[]{array, new Integer(size), new Integer(value)})).intValue();
    }
}
