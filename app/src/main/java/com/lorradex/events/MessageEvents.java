/*
 * Turns callback and message-code requests into SparseArray bundles and passes them to one
 * dispatcher function, discarding its result. Before building a bundle, each method offers the
 * call to the static $ipChange hook under its own id; if AndroidInstantRuntime.support accepts it,
 * the hook handles the call instead.
 */
package com.lorradex.events;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge6.BridgeHandler;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(version = {0,1,733,39})
public   class MessageEvents {
    private static transient IpChange $ipChange;
    final public Function<SparseArray<Object>,Object> dispatcher;
    public MessageEvents(Function<SparseArray<Object>, Object> dispatcher) {
        // Substitutes ValueBundle.DEFAULT_FACTORY for a null dispatcher, so dispatcher is never
        // null after construction.
        this.dispatcher = dispatcher==null? ValueBundle.DEFAULT_FACTORY :dispatcher;
    }
    //发回调
    public void sendCallback(String no, BridgeHandler handler){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211865")) {
            change.ipc$dispatch("211865", new Object[]{this, no, handler});
            return;
        }
        // Keys 0 and 1 carry the arguments in order, while the negative keys carry the fixed code
        // 270029 and Void.class.
        SparseArray<Object> bundle = new SparseArray<>(4);
        bundle.put(0,no);
        bundle.put(1,handler);
        bundle.put(-99999987, 270029);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
    //发消息代码
    public void sendMessageCode(int code,String no){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211881")) {
            change.ipc$dispatch("211881", new Object[]{this, code, no});
            return;
        }
        // Mirrors sendCallback's layout with the boxed int in slot 0 and the fixed code 270030.
        SparseArray<Object> bundle = new SparseArray<>(4);
        bundle.put(0,code);
        bundle.put(1,no);
        bundle.put(-99999987, 270030);
        bundle.put(-99999985, Void.class);
        dispatcher.apply(bundle);
    }
}
