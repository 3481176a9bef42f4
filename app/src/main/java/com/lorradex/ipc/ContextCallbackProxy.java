/*
 * Passes a single listener method across a boundary where each call travels as a SparseArray given
 * to a generic Function. Built around a local AdListener, the proxy serves apply by decoding the
 * array and calling that listener's show. Built around a Function, its show packs the arguments
 * into an array and hands it to that Function. Object arguments are wrapped in both directions.
 * Outgoing ones go into DataSourceWrapper or PlayerListenerProxy, and incoming Function values go
 * into the same classes so they can be cast back to DataSource and IContextCallback.
 */
package com.lorradex.ipc;

import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

@ATSKeep
@VersionInfo(value = {0,1,2119,29})
public class ContextCallbackProxy implements AdListener, Function{

    private static transient IpChange $ipChange;
    public volatile AdListener handler;


    public ContextCallbackProxy(AdListener handler){
        this.handler = handler;
    }

    public ContextCallbackProxy(Function function){
        this.function = function;
    }

    public volatile Function function;

    @Override
    public boolean equals(Object o) {
        // When the runtime reports a replacement registered under this method's key, the call goes
        // to $ipChange with the receiver first in the argument array, and its result is returned
        // instead of running the body below.
        if(AndroidInstantRuntime.support($ipChange,"228538")) {
            return (boolean) $ipChange.ipc$dispatch("228538", new Object[] {this, o});
        }

        if(o ==null){
            return false;
        }

        // Equality and hashCode defer to whichever wrapped object is set, checking function first.
        // Two proxies around the same object therefore share a hash code and compare through that
        // object's own equals.
        if(this.function!=null){
            return o.equals(this.function);
        }

        if(this.handler!=null){
            return o.equals(this.handler);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode(){
        if(AndroidInstantRuntime.support($ipChange,"228546")) {
            return (int) $ipChange.ipc$dispatch("228546", new Object[] {this});
        }

        if(this.function!=null){
            return this.function.hashCode();
        }

        if(this.handler!=null){
            return this.handler.hashCode();
        }

        return super.hashCode();
    }

    // Slot 0 of the array holds the method code, the following slots hold its arguments.
    @Override
    public Object apply(Object object){
        if(AndroidInstantRuntime.support($ipChange,"228527")) {
            return $ipChange.ipc$dispatch("228527", new Object[] {this, object});
        }
        SparseArray arguments = (SparseArray) object;
        // Slot 0 is unboxed to int, so the sender must put an Integer there. Code 1 is the only
        // one handled, and any other code returns null.
        int index = (int) arguments.get(0);
        switch(index){
            case 1:
                Context p1_show = (Context)arguments.get(1);
                Function p2_show = (Function)arguments.get(2);
                if(p2_show!=null){
                    p2_show = new DataSourceWrapper(p2_show);
                }
                Function p3_show = (Function)arguments.get(3);
                if(p3_show!=null){
                    p3_show = new PlayerListenerProxy(p3_show);
                }
                this.handler.show(p1_show ,(DataSource)p2_show,(AdListener.IContextCallback)p3_show);
                return null;

            default:
        }
        return null;
    }


    @Override
    public void show(Context context,DataSource source,AdListener.IContextCallback callback){
        if(AndroidInstantRuntime.support($ipChange,"228554")) {
            $ipChange.ipc$dispatch("228554", new Object[] {this, context , source , callback});
            return;
        }
        SparseArray object = new SparseArray<>();
        object.put(0, 1);
        object.put(1,context);
        if(source!=null){
            source = new DataSourceWrapper(source);
        }
        object.put(2,source);
        if(callback!=null){
            callback = new PlayerListenerProxy(callback);
        }
        object.put(3,callback);
        this.function.apply(object);

    }

}
