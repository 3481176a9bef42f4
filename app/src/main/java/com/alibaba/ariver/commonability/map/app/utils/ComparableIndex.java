/*
 * Pairs each element of a list with its original position so the list can be sorted by value while
 * remembering where each value came from. sort wraps every element with its index, sorts the
 * wrappers by value and returns them; the input list is left untouched.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComparableIndex<T extends Comparable> implements Comparable<ComparableIndex<T>> {
    private static transient IpChange $ipChange;

    public final T value;
    public final int index;

    private ComparableIndex(int index, T value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public int compareTo(ComparableIndex<T> another) {
        // Orders by the wrapped values only; a null argument compares as equal, while a null
        // wrapped value throws, so list elements must be non-null.
        return AndroidInstantRuntime.support($ipChange, "251947") ? ((Integer) $ipChange.ipc$dispatch("251947", new Object[]{this, another})).intValue() : another != null ? value.compareTo(another.value) : 0;
    }

    public static <T extends Comparable> List<ComparableIndex<T>> sort(List<T> list) {
        if (AndroidInstantRuntime.support($ipChange, "251956")) {
            return (List) $ipChange.ipc$dispatch("251956", new Object[]{list});
        }
        List<ComparableIndex<T>> result = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            result.add(new ComparableIndex(i, list.get(i)));
        }
        // Collections.sort is stable, so equal values keep their original index order; [30,10,20]
        // yields (1,10), (2,20), (0,30).
        Collections.sort(result);
        return result;
    }
}
