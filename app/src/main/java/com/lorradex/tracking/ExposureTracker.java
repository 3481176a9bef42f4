/*
 * Extends ViewTracker with trackEnd, which hands the callback a two-entry SparseArray holding the
 * code 151105 under key -99999987 and Void.class under key -99999985.
 */
package com.lorradex.tracking;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 639, 39})
public class ExposureTracker extends ViewTracker {
    private static transient IpChange $ipChange;

    final public Function<SparseArray<Object>, Object> subCallback;

    public ExposureTracker(Function<SparseArray<Object>, Object> callback) {
        super(callback);
        // Applies the same null fallback to ValueBundle.DEFAULT_FACTORY as the superclass
        // constructor, so both fields end up holding the same function.
        this.subCallback = callback == null ? ValueBundle.DEFAULT_FACTORY : callback;
    }

    public void trackEnd() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212202")) {
            patch.ipc$dispatch("212202", new Object[]{this});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(2);
        data.put(-99999987, 151105);
        data.put(-99999985, Void.class);
        subCallback.apply(data);
    }
}
