/*
 * Carries post(what, arg) calls through a java.util.function.Function by packing them into a
 * SparseArray. A bridge around a Function turns post into apply on that function. A bridge around
 * a MessageSink unpacks what apply receives and posts it to the sink. Equality and hashing follow
 * whichever wrapped object is set.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo({0, 1, 1729, 309})
@ATSKeep
public class ListenerBridge implements MessageSink, Function {
    private static transient IpChange $ipChange;

    // post needs function, which this constructor leaves null, so this instance delivers only
    // through apply.
    public ListenerBridge(MessageSink sink) {
        this.sink = sink;
    }

    // sink stays null here, so apply on this instance must not be given a type-1 message.
    public ListenerBridge(Function sink) {
        this.function = sink;
    }

    public volatile MessageSink sink;
    public volatile Function function;

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192458")) {
            Object[] args = {this, o};
            return (Boolean) change.ipc$dispatch("192458", args);
        }
        // function is checked before sink, and the test runs the other object's equals against the
        // wrapped one. As a result a bridge compares equal to the object it wraps.
        if (o == null) return false;
        if (function != null) return o.equals(function);
        else if (sink != null) return o.equals(sink);
        else return super.equals(o);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192477")) {
            Object[] args = {this};
            return (Integer) change.ipc$dispatch("192477", args);
        }
        if (function != null) return function.hashCode();
        else if (sink != null) return sink.hashCode();
        else return super.hashCode();
    }

    @Override
    public void post(int what, Object arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192487")) {
            Object[] args = {this, what, arg};
            change.ipc$dispatch("192487", args);
            return;
        }
        // message layout: 0 = type (1 for post), 1 = what, 2 = argument
        SparseArray arg1 = new SparseArray();
        arg1.put(0, 1);
        arg1.put(1, what);
        arg1.put(2, arg);
        // Only function is used here; with entries 0=1, 1=what, 2=arg, a sink-built bridge's apply
        // turns this back into sink.post(what, arg).
        function.apply(arg1);
    }

    @Override
    public Object apply(Object t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192433")) {
            Object[] args = {this, t};
            return change.ipc$dispatch("192433", args);
        }
        SparseArray na = (SparseArray) t;
        // Index 0 must hold an Integer, since it is unboxed; any type other than 1 is ignored. The
        // method returns null in every case.
        int case_ = (int) na.get(0);

        if (case_ == 1) {
            int what = (int) na.get(1);
            Object arg = na.get(2);

            sink.post(what, arg);
        }

        return null;
    }
}
