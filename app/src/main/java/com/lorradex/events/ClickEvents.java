/*
 * Packs each call's arguments into a SparseArray and passes it to one dispatcher function,
 * discarding its result. Each send method first offers the call to the static $ipChange hook under
 * a fixed id; if AndroidInstantRuntime.support accepts it, the hook handles the call and the local
 * body is skipped.
 */
package com.lorradex.events;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge6.BridgeCallBase;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(version = {0,1,733,23})
public class ClickEvents  {
    private static transient IpChange $ipChange;
    final public Function<SparseArray<Object>,Object> dispatcher;

    public ClickEvents(Function<SparseArray<Object>, Object> dispatcher) {
        // A null argument falls back to ValueBundle.DEFAULT_FACTORY, so dispatcher is never null
        // after construction.
        this.dispatcher = dispatcher==null? ValueBundle.DEFAULT_FACTORY :dispatcher;
    }
    //发监听器
    public void sendListener(String no, BridgeCallBase callback){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211860")) {
            change.ipc$dispatch("211860", new Object[]{this, no, callback});
            return;
        }
        // Arguments occupy keys 0 and 1 in parameter order; the two negative keys hold the fixed
        // code 270026 and Void.class.
        SparseArray<Object> bundle = new SparseArray<>(4);
        bundle.put(0,no);
        bundle.put(1,callback);
        bundle.put(-99999987, 270026);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
    //发点击命令
    public void sendClickCode(int code,String no){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211868")) {
            change.ipc$dispatch("211868", new Object[]{this, code, no});
            return;
        }
        // Same layout as sendListener, but slot 0 holds the int code boxed to Integer and the
        // fixed code is 270027.
        SparseArray<Object> bundle = new SparseArray<>(4);
        bundle.put(0,code);
        bundle.put(1,no);
        bundle.put(-99999987, 270027);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
}
