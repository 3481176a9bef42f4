/*
 * Sends one integer code through a dispatcher function as a three-entry SparseArray: the code at
 * key 0, operation number 270025 at -99999987 and Void.class at -99999985, unless the static
 * IpChange hook claims the call first.
 */
package com.lorradex.events;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(version = {0,1,733,72})
public class EventDispatcher2{
    private static transient IpChange $ipChange;
    final public Function<SparseArray<Object>,Object> dispatcher;
    public EventDispatcher2(Function<SparseArray<Object>, Object> dispatcher) {
        this.dispatcher = dispatcher==null? ValueBundle.DEFAULT_FACTORY :dispatcher;
    }
    //发特定整数
    public void sendCode(int code){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211858")) {
            change.ipc$dispatch("211858", new Object[]{this, code});
            return;
        }
        // Capacity 3 matches the three entries that follow, so the array need not grow before
        // dispatch.
        SparseArray<Object> bundle = new SparseArray<>(3);
        bundle.put(0,code);
        bundle.put(-99999987, 270025);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
}
