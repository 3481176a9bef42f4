/*
 * Reports pause, resume, stop and state saving, plus a code-with-text message, by packing each as
 * a SparseArray and applying a dispatcher function. Each method gives the static IpChange hook the
 * first chance to handle the call and returns if it does. Otherwise the bundle holds any arguments
 * from key 0 upward, the method's own operation number from 131106 to 131110 under -99999987, and
 * Void.class under -99999985. The dispatcher's result is dropped. The class extends EventReporter,
 * which receives the same dispatcher at construction.
 */
package com.lorradex.events;

import android.os.Bundle;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;
import com.lorradex.event7.EventReporter;

import java.util.function.Function;

@VersionInfo(version = {0,1,733,57})
public  class LifecycleEvents extends EventReporter {
    private static transient IpChange $ipChange;
    final public Function<SparseArray<Object>,Object> dispatcher;
    public LifecycleEvents(Function<SparseArray<Object>, Object> dispatcher) {
        // The superclass gets the argument exactly as passed, possibly null; only this class's own
        // field gets the ValueBundle.DEFAULT_FACTORY substitute.
        super(dispatcher);
        this.dispatcher = dispatcher==null? ValueBundle.DEFAULT_FACTORY :dispatcher;
    }
    //发特定整数和字串
    public void sendCodeWithText(int code,String text){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211873")) {
            change.ipc$dispatch("211873", new Object[]{this, code, text});
            return;
        }
        SparseArray<Object> bundle = new SparseArray<>(4);
        bundle.put(0,code);
        bundle.put(1,text);
        bundle.put(-99999987, 131106);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211867")) {
            change.ipc$dispatch("211867", new Object[]{this});
            return;
        }
        // With no arguments the bundle needs only two slots, the operation number and Void.class.
        // onResume and onStop have the same shape, using 131108 and 131109.
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 131107);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211843")) {
            change.ipc$dispatch("211843", new Object[]{this});
            return;
        }
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 131108);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211852")) {
            change.ipc$dispatch("211852", new Object[]{this});
            return;
        }
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 131109);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
    //发Bundle
    public void onSaveState(Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211848")) {
            change.ipc$dispatch("211848", new Object[]{this, outState});
            return;
        }
        SparseArray<Object> bundle = new SparseArray<>(3);
        // The outState reference itself goes in at key 0, so the dispatcher works on the caller's
        // own Bundle object.
        bundle.put(0,outState);
        bundle.put(-99999987, 131110);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
}
