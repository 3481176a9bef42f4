/*
 * Extends the AndroidX LongSparseArray, which maps primitive long keys to values, with a copy
 * constructor built on putAll and a containsKey test based on indexOfKey.
 */
package com.taobao.android.abilitykit;

import androidx.collection.LongSparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKAbilityLongSparseArray<E> extends LongSparseArray<E> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(816508365);
    }

    public AKAbilityLongSparseArray() {
        super();
    }

    public AKAbilityLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Starts empty and copies every entry of other in index order; a null source leaves the new
     * array empty.
     */
    public AKAbilityLongSparseArray(AKAbilityLongSparseArray<E> other) {
        putAll(other);
    }

    /**
     * Walks other by index and puts each key/value pair, so a key already present here takes
     * other's value; a null argument is ignored.
     */
    void putAll(AKAbilityLongSparseArray<E> other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170350")) {
            ipChange.ipc$dispatch("170350", new Object[]{this, other});
            return;
        }
        if (other == null) {
            return;
        }
        for (int i = 0; i < other.size(); i++) {
            put(other.keyAt(i), other.valueAt(i));
        }
    }

    public boolean containsKey(long key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170341")) {
            return ((Boolean) ipChange.ipc$dispatch("170341", new Object[]{this, key})).booleanValue();
        }
        // indexOfKey returns a negative number when the key is absent, so any result of zero or
        // more means present; a key mapped to null still counts.
        return indexOfKey(key) >= 0;
    }
}
