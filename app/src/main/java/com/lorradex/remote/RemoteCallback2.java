/*
 * Adapts an event listener to a Function-based channel in both directions. onEvent packs the type
 * and data into a SparseArray and passes it to the wrapped handler, while apply unpacks such an
 * array and calls onEvent on the wrapped target. Which constructor is used decides which of the
 * two volatile fields is set; the other is left null. equals and hashCode follow whichever wrapped
 * object is set, so a wrapper compares and hashes like the object it wraps.
 */
package com.lorradex.remote;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

/**
 * Bridges a {@link Listener} across a {@link Function} boundary, packing events into a {@link SparseArray}.
 */
@VersionInfo(version = {0, 1, 1002, 57})
@ATSKeep
public class RemoteCallback2 implements Listener, Function {
    // When the runtime reports support for a method's key, that method hands its receiver and
    // arguments to this object and returns its result instead of running its own body.
    private static transient IpChange $ipChange;

    // Set only by the Listener constructor; receives the events that apply unpacks.
    public volatile Listener target;

    // Set only by the Function constructor; receives the arrays that onEvent packs.
    public volatile Function handler;


    @Override
    public Object apply(Object par) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217793")) {
            return (Object) change.ipc$dispatch("217793", new Object[]{this, par});
        }
        SparseArray args = (SparseArray) par;
        // Slot 0 carries the operation code; 1 is the only code acted on, and any other code
        // returns null with no effect.
        int _method = (int) args.get(0);
        if (_method == 1) {
            Object type = args.get(1);
            Object data = args.get(2);
            // Slots 1 and 2 are cast to String, so a value of any other type throws
            // ClassCastException.
            target.onEvent((String)type, (String)data);
        }
        return null;
    }

    public RemoteCallback2(Listener target) {
        this.target = target;
        this.handler = null;
    }

    public RemoteCallback2(Function handler) {
        this.handler = handler;
        this.target = null;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217814")) {
            return (Boolean) change.ipc$dispatch("217814", new Object[]{this, obj});
        }
        if (null == obj)
            return false;
        // Handler is checked before target, and the comparison runs as obj.equals(wrapped), so
        // this wrapper equals anything that considers itself equal to the wrapped object.
        if (handler != null) {
            return obj.equals(handler);
        }
        if (target != null)
            return obj.equals(target);
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217818")) {
            return (Integer) change.ipc$dispatch("217818", new Object[]{this});
        }
        // Uses the same order as equals so that equal objects also share a hash.
        if (handler != null) {
            return handler.hashCode();
        }
        if (target != null)
            return target.hashCode();
        return super.hashCode();
    }


    @Override
    public void onEvent(String type, String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217821")) {
            change.ipc$dispatch("217821", new Object[]{this, type, data});
            return;
        }
        // Same layout that apply reads: code 1 in slot 0, type in slot 1, data in slot 2.
        SparseArray args = new SparseArray();
        args.put(0, 1);
        args.put(1, type);
        args.put(2, data);
        handler.apply(args);
    }
}
