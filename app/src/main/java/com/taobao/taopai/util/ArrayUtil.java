/*
 * Linear search helpers over arrays: int membership and position, a multi-value membership test
 * built on contains, and an identity-based index search for object arrays. None of them sort or
 * cache, and each call scans from index 0, so cost grows with array length.
 */
package com.taobao.taopai.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ArrayUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1334361804);
    }

    public static boolean contains(@NonNull int[] array, int value) {
        if (AndroidInstantRuntime.support($ipChange, "176397")) {
            return (boolean) $ipChange.ipc$dispatch("176397", new Object[]{array, new Integer(value)});
        }
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one of values occurs in array. Each value runs a full contains scan, so
     * the worst case is values.length times array.length comparisons. An empty values list returns
     * false without touching array.
     */
    public static boolean containsAny(int[] array, int... values) {
        if (AndroidInstantRuntime.support($ipChange, "176415")) {
            return (boolean) $ipChange.ipc$dispatch("176415", new Object[]{array, values});
        }
        for (int value : values) {
            if (contains(array, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching index, so for {4, 7, 7} and 7 the result is 1; -1 means the value
     * is absent.
     */
    public static int indexOf(@NonNull int[] array, int value) {
        if (AndroidInstantRuntime.support($ipChange, "176431")) {
            return (int) $ipChange.ipc$dispatch("176431", new Object[]{array, new Integer(value)});
        }
        for (int i = 0; i < array.length; i += 1) {
            if (value == array[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares with ==, not equals, so an equal but distinct object is not found; a null value
     * matches the first null slot.
     */
    public static <T> int indexOfByIdentity(@NonNull T[] array, @Nullable T value) {
        if (AndroidInstantRuntime.support($ipChange, "176450")) {
            return (int) $ipChange.ipc$dispatch("176450", new Object[]{array, value});
        }
        for (int i = 0; i < array.length; i += 1) {
            if (value == array[i]) {
                return i;
            }
        }
        return -1;
    }
}
