/*
 * Lets context calls cross a boundary where both sides share only java.util.function.Function, by
 * wrapping either a local ContextService or such a Function. getContext, setContext and
 * getApplication go straight to the service when one is held; otherwise they are packed into a
 * SparseArray with an opcode at key 0 (1 get context, 2 set context with the Context at key 1, 3
 * get application) and passed to the function. apply reverses this, running the same opcodes on
 * this proxy, and adds -5 to hand back the wrapped target and -4 to replace it with a new
 * function. Each overridden method first checks the static IpChange hook and hands the call to it
 * when it supports that method's key.
 */
package com.lorradex.proxy;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

@ATSKeep @VersionInfo(values = {0, 1, 1179, 1569}) public class ContextProxy implements ContextService,Function {
    // Static hook read at the top of each overridden method; while it is null or does not support
    // a method's key, the method's own body runs.
    private static transient IpChange $ipChange;
    // Each constructor sets one of the two fields; volatile makes a swap done by opcode -4 visible
    // to other threads.
    public volatile ContextService service;
    public volatile  Function  function;

    public ContextProxy(ContextService service) {
        this.service = service;
    }

    public ContextProxy(Function function) {
        this.function = function;
    }

    @Override
    public Object apply(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201120")) {
            return ipChange.ipc$dispatch("201120", new Object[]{this, o});
        }
        // The argument must be a SparseArray holding an Integer at key 0, otherwise the cast or
        // the unboxing throws.
        SparseArray holder = (SparseArray) o;
        int opcode = (int) holder.get(0);
        switch (opcode) {
            // -5 hands out the wrapped target, -4 swaps in a remote function
            case -5 :{
                if (service != null){
                    return service;
                } else {
                    return function;
                }
            }
            case -4: {
                // A null at key 1 leaves the target unchanged; otherwise service is cleared, so
                // from then on getContext and the other calls go through the new function.
                Function apply  = (Function) holder.get(1);
                if(apply != null){
                    function = apply;
                    service = null;
                }
                break;
            }
            case 1: {
                return this.getContext();
            }
            case 2: {
                // Key 1 carries the Context to store; the call then reaches the service or the
                // function like any local caller's would.
                this.setContext((Context) holder.get(1));
                break;
            }
            case 3: {
                return this.getApplication();
            }

        }
        // Opcodes 2 and -4, and any unknown opcode, produce null.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201154")) {
            return (Boolean) ipChange.ipc$dispatch("201154", new Object[]{this, obj});
        }
        if (obj == null){
            return false;
        }
        // The function is checked before the service, so after a -4 swap the proxy compares as the
        // new function; the comparison uses the other object's equals, not the target's.
        if (function != null) {
            return obj.equals(function);
        }
        if (service != null){
            return obj.equals(service);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201192")) {
            return (Integer) ipChange.ipc$dispatch("201192", new Object[]{this});
        }
        // Follows the same order as equals, so a proxy hashes like the object it compares equal
        // to.
        if (function != null){
            return function.hashCode();
        }
        if (service != null) {
            return service.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201183")) {
            return (Context) ipChange.ipc$dispatch("201183", new Object[]{this});
        }
        if (service != null){
            return service.getContext();
        } else {
            // Example: with no service this sends {0:1}; if the function is another ContextProxy,
            // its apply reaches case 1 and returns that proxy's getContext result.
            SparseArray holder = new SparseArray();
            holder.put(0,1);
            return (Context) function.apply(holder);
        }
    }

    @Override
    public Application getApplication() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201241")) {
            return (Application) ipChange.ipc$dispatch("201241", new Object[]{this});
        }
        if (service != null) {
            return service.getApplication();
        }else {
            SparseArray  holder = new SparseArray();
            holder.put(0,3);
            return (Application) function.apply(holder);
        }
    }

    @Override
    public void setContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201216")) {
            ipChange.ipc$dispatch("201216", new Object[]{this, context});
            return;
        }
        if(service != null){
            service.setContext(context);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,2);
            holder.put(1,context);
            function.apply(holder);
        }
    }


}
