/*
 * Sends one of five fixed event codes to a callback each time a report method runs. Every report
 * builds a fresh two-entry SparseArray, with the event code under key -99999987 and Void.class
 * under key -99999985, and passes it to the callback, dropping the callback's return value. The
 * callback is fixed at construction and falls back to ValueBundle.DEFAULT_FACTORY when none is
 * given.
 */
package com.lorradex.event7;

import android.os.Bundle;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event4.ValueBundle;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 806, 39})
public class EventReporter {
    private static transient IpChange $ipChange;
    // Never null after construction.
    public final Function<SparseArray<Object>, Object> callback;

    public EventReporter(Function<SparseArray<Object>, Object> function) {
        if (function == null) {
            function = ValueBundle.DEFAULT_FACTORY;
        }
        this.callback = function;
    }

    public void reportLoad(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "210172")) {
            $ipChange.ipc$dispatch("210172", new Object[]{this, bundle});
            return;
        }
        // The capacity of 2 matches the two entries put below.
        SparseArray<Object> sparseArray = new SparseArray<>(2);
        // The methods differ only in this code: load, error, expose, show and click use 131101
        // through 131105, in that order.
        sparseArray.put(-99999987, 131101);
        sparseArray.put(-99999985, Void.class);
        // The return value is discarded.
        this.callback.apply(sparseArray);
    }

    public void reportError(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "210157")) {
            $ipChange.ipc$dispatch("210157", new Object[]{this, bundle});
            return;
        }
        SparseArray<Object> sparseArray = new SparseArray<>(2);
        sparseArray.put(-99999987, 131102);
        sparseArray.put(-99999985, Void.class);
        this.callback.apply(sparseArray);
    }

    public void reportExpose(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "210164")) {
            $ipChange.ipc$dispatch("210164", new Object[]{this, bundle});
            return;
        }
        SparseArray<Object> sparseArray = new SparseArray<>(2);
        sparseArray.put(-99999987, 131103);
        sparseArray.put(-99999985, Void.class);
        this.callback.apply(sparseArray);
    }

    // Unlike the three methods above, this one takes no Bundle.
    public void reportShow() {
        if (AndroidInstantRuntime.support($ipChange, "210177")) {
            $ipChange.ipc$dispatch("210177", new Object[]{this});
            return;
        }
        SparseArray<Object> sparseArray = new SparseArray<>(2);
        sparseArray.put(-99999987, 131104);
        sparseArray.put(-99999985, Void.class);
        this.callback.apply(sparseArray);
    }

    public void reportClick() {
        if (AndroidInstantRuntime.support($ipChange, "210162")) {
            $ipChange.ipc$dispatch("210162", new Object[]{this});
            return;
        }
        SparseArray<Object> sparseArray = new SparseArray<>(2);
        sparseArray.put(-99999987, 131105);
        sparseArray.put(-99999985, Void.class);
        this.callback.apply(sparseArray);
    }
}
