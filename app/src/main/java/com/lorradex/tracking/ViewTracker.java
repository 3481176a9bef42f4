/*
 * Reports view interactions by packing each call's arguments into a SparseArray and handing it to
 * the callback fixed at construction. Arguments go under keys 0, 1 and 2 in parameter order, the
 * method's code from 151101 to 151104 under key -99999987, and Void.class under key -99999985. The
 * callback's return value is discarded. ExposureTracker builds on this class through its
 * constructor.
 */
package com.lorradex.tracking;

import android.util.SparseArray;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 639, 57})
public class ViewTracker {
    private static transient IpChange $ipChange;

    final public Function<SparseArray<Object>, Object> callback;

    // Each call is packed into a SparseArray of arguments and handed to the callback.
    public ViewTracker(Function<SparseArray<Object>, Object> callback) {
        // A null callback is replaced by ValueBundle.DEFAULT_FACTORY, and the methods below apply
        // the field without any null check.
        this.callback = callback == null ? ValueBundle.DEFAULT_FACTORY : callback;
    }

    public void onViewEvent(View view, int event) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212150")) {
            patch.ipc$dispatch("212150", new Object[]{this, view, event});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(4);
        // onViewEvent and onViewClick build arrays with the same keys and differ only in their
        // code, 151101 versus 151102.
        data.put(0x0, view);
        data.put(0x1, event);
        data.put(-99999987, 151101);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    public void onViewClick(View view, int event) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212139")) {
            patch.ipc$dispatch("212139", new Object[]{this, view, event});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(4);
        data.put(0x0, view);
        data.put(0x1, event);
        data.put(-99999987, 151102);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    public void onViewNamedEvent(View view, String name, int event) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212165")) {
            patch.ipc$dispatch("212165", new Object[]{this, view, name, event});
            return;
        }
        // Five slots fit the three arguments plus the two fixed entries.
        SparseArray<Object> data = new SparseArray<>(5);
        data.put(0x0, view);
        data.put(0x1, name);
        data.put(0x2, event);
        data.put(-99999987, 151103);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    public void onViewScroll(View view, float dx, float dy) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212180")) {
            patch.ipc$dispatch("212180", new Object[]{this, view, dx, dy});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(5);
        data.put(0x0, view);
        // The float deltas are boxed as Float, so the callback must read keys 1 and 2 as Float,
        // not Integer.
        data.put(0x1, dx);
        data.put(0x2, dy);
        data.put(-99999987, 151104);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }
}
