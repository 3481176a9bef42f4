/*
 * Wraps a SparseArray of int-keyed values and offers a chainable put. of substitutes a new empty
 * array for null, but the public constructor stores whatever it is given. getValues returns that
 * same array, so changes made through put and through the returned array are shared.
 */
package com.lorradex.params;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

@VersionInfo(values = {0, 1, 2438, 39})
public class Params {
    // Hot-patch hook: when a patch is installed, calls are redirected to it
    private static transient IpChange $ipChange;

    // The reference is final but the contents are mutable, and it is the caller's own array when
    // one is passed in.
    public final SparseArray<Object> values;

    private Params() {
        this.values = new SparseArray<>();
    }

    // A null argument is stored as is, and put on such an instance throws NullPointerException.
    public Params(SparseArray<Object> values) {
        this.values = values;
    }

    public static Params of(SparseArray<Object> values){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205690")) {
            return (Params) change.ipc$dispatch("205690", new Object[]{values});
        } else {
            return new Params(values == null ? new SparseArray<>() : values);
        }
    }

    public Params put(int index, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205695")) {
            return (Params) change.ipc$dispatch("205695", new Object[]{this, index, object});
        } else {
            // SparseArray.put replaces any value at the same key, so put(1, "a").put(1, "b")
            // leaves only "b".
            this.values.put(index, object);
            return this;
        }
    }

    public SparseArray<Object> getValues() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205700")) {
            return (SparseArray) change.ipc$dispatch("205700", new Object[]{this});
        } else {
            return this.values;
        }
    }
}
