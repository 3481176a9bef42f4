/*
 * Adapts the SDK's event-logging hook to a host-supplied function. Each logEvent call packs its
 * arguments into a sparse array keyed by position and passes that array to the callback, unless a
 * loaded instant patch handles the call first.
 */
package com.lorradex.hostbridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.meta.VersionInfo;
import com.bytedance.android.live.base.api.ILiveHostActionParam;

import java.util.Map;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 798, 57})
public class HostEventLogger implements ILiveHostActionParam {
    private static transient IpChange $ipChange;
    // Public and mutable, so it can be replaced after construction; while it is null, logEvent
    // returns without doing anything after the patch check.
    public Function<SparseArray<Object>, Object> callback;

    public HostEventLogger(Function<SparseArray<Object>, Object> fun) {
        this.callback = fun;
    }

    @Override
    public void logEvent(boolean isSend, String eventName, String tag, Map<String, String> extra) {
        IpChange change = $ipChange;
        // A loaded instant patch takes over this call when it supports the method id.
        if (AndroidInstantRuntime.support(change, "225797")) {
            change.ipc$dispatch("225797", new Object[]{this, isSend, eventName, tag, extra});
            return;
        }
        if (callback != null) {
            // Keys 0 to 3 hold the four arguments in declaration order, with the extra map put as
            // an object, and key -99999987 carries the fixed value 1.
            SparseArray<Object> sparseArray = ValueSetBuilder.create()
                .putBoolean(0, isSend)
                .putString(1, eventName)
                .putString(2, tag)
                .putObject(3, extra)
                .putInt(-99999987, 1)
                .build().sparseArray();
            callback.apply(sparseArray);
        }
    }
}
