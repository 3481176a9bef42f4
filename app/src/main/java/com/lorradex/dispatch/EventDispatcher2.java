/*
 * Routes an event, given as an int code and a SparseArray payload, to a listener, a callback or a
 * function. The deferred flag picks whether the listener or the callback is tried first, and the
 * other is never tried; a boolean read from the payload and the code 8001 decide whether that
 * target takes the event. An event nobody takes goes to the function inside a rebuilt bundle.
 * Every method except the constructors first hands its call to the static IpChange hook and
 * returns at once if the hook supports that method's string id.
 */
package com.lorradex.dispatch;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.builder.EventBuilder;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(version = {0, 1, 1753, 57})
public class EventDispatcher2 {
    private static transient IpChange $ipChange;

    public Callback2 callback;
    // Fixed at construction: true means dispatch tries only the listener, false means it tries
    // only the callback.
    public final boolean deferred;
    public final Function<SparseArray<Object>, Object> fn;
    public EventListener2 listener;

    public void setCallback(Callback2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207138")) {
            ipChange.ipc$dispatch("207138", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    public void setListener(EventListener2 listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207142")) {
            ipChange.ipc$dispatch("207142", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public EventDispatcher2(Function<SparseArray<Object>, Object> fn) {
        // Defaults deferred to false, so dispatch uses the callback path.
        this(fn, false);
    }

    public EventDispatcher2(Function<SparseArray<Object>, Object> fn, boolean z) {
        this.fn = fn;
        this.deferred = z;
    }

    public void flush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207144")) {
            ipChange.ipc$dispatch("207144", new Object[]{this});
            return;
        }
        EventListener2 eventListener2 = this.listener;
        if (eventListener2 != null) {
            eventListener2.flush();
        }
    }

    public void dispatch(int i, SparseArray<Object> sparseArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207148")) {
            ipChange.ipc$dispatch("207148", new Object[]{this, Integer.valueOf(i), sparseArray});
            return;
        }
        // The flag is read once, before any branching, and both paths use it.
        boolean booleanValue = ValueBundle.wrap(sparseArray).build().booleanValue(-999903);
        if (this.deferred) {
            // If the listener declines, the callback step below is still skipped because deferred
            // is true, so the event goes straight to applyHandler.
            if (tryListener(i, sparseArray, booleanValue)) {
                return;
            }
        }
        if (!this.deferred && tryCallback(i, sparseArray, booleanValue)) {
            return;
        }
        applyHandler(i, sparseArray);
    }

    private boolean tryCallback(int i, SparseArray<Object> sparseArray, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207151")) {
            return ((Boolean) ipChange.ipc$dispatch("207151", new Object[]{this, Integer.valueOf(i), sparseArray, z})).booleanValue();
        }
        // Only code 8001 with the flag true is taken, and only if a callback is set. The callback
        // always receives true. For example, code 8001 with the flag false returns false and falls
        // through to applyHandler.
        if (z && i == 8001) {
            Callback2 callback2 = this.callback;
            if (callback2 != null) {
                callback2.invoke(true);
                return true;
            }
        }
        return false;
    }


    private boolean tryListener(int i, SparseArray<Object> sparseArray, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207126")) {
            return ((Boolean) ipChange.ipc$dispatch("207126", new Object[]{this, Integer.valueOf(i), sparseArray, z})).booleanValue();
        }
        if (this.listener == null) {
            return false;
        }
        // With the flag true, only code 8001 goes to dispatch. With the flag false, every code
        // goes to deliver. For example, flag true with code 7000 returns false.
        if (z && i == 8001) {
            this.listener.dispatch(i, sparseArray);
            return true;
        }
        if (!z) {
            this.listener.deliver(i, sparseArray);
            return true;
        }
        return false;
    }

    private void applyHandler(int i, SparseArray<Object> sparseArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207132")) {
            ipChange.ipc$dispatch("207132", new Object[]{this, Integer.valueOf(i), sparseArray});
            return;
        }
        // With no function set, an untaken event is dropped without notice.
        if (this.fn != null) {
            // The original payload is nested under key -99999979 beside the code and a Void return
            // type, and the function's result is discarded.
            this.fn.apply(EventBuilder.create().type(i).returns(Void.class).put(-99999979, sparseArray).build());
        }
    }
}
