/*
 * Does for a CallbackHost what the other proxies do for theirs: a local host is called directly,
 * otherwise getSubscription, setInterceptor and setEnabled become opcodes 1, 2 and 3 in a
 * SparseArray sent to the wrapped Function, with the argument at key 1. apply decodes those
 * opcodes, plus -5 to return the target and -4 to replace it with a function. Objects passed
 * across are themselves wrapped: an outgoing Interceptor2 is sent inside a RequestAdapter, an
 * incoming Function is wrapped in a RequestAdapter before being used as an Interceptor2, and a
 * Function returned for getSubscription is wrapped in a RequestBuilderProxy. Every overridden
 * method first defers to the static IpChange hook when it supports that method's key.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.ipc.bridge.Interceptor2;
import com.lorradex.ipc.bridge.RequestAdapter;
import com.lorradex.ipc.bridge.RequestBuilder;
import com.lorradex.ipc.bridge.RequestBuilderProxy;

import java.util.function.Function;

@VersionInfo(values = {0, 1, 1179, 794}) @ATSKeep public class ListenerProxy implements  CallbackHost ,Function {
    private static transient IpChange $ipChange;
    // Only one of these is set by a constructor; opcode -4 can later clear host and install a
    // function, and volatile makes that change visible across threads.
    public volatile CallbackHost host;
    public volatile  Function  function;

    public ListenerProxy(CallbackHost host) {
        this.host = host;
    }

    public ListenerProxy(Function function) {
        this.function = function;
    }

    @Override
    public Object apply(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200960")) {
            return ipChange.ipc$dispatch("200960", new Object[]{this, o});
        }
        SparseArray holder = (SparseArray) o;
        int opcode = (int) holder.get(0);
        switch (opcode) {
            // -5 hands out the wrapped target, -4 swaps in a remote function
            case -5 :{
                if (host != null){
                    return host;
                }else {
                    return  function;
                }
            }
            case -4: {
                // Ignored when key 1 is null; otherwise host is dropped so every later call routes
                // through the new function.
                Function apply  = (Function) holder.get(1);
                if(apply != null){
                    function = apply;
                    host = null;
                }
                break;
            }
            case 1: {
                return this.getSubscription();
            }
            case 2: {
                Object interceptor2 = holder.get(1);
                // The sender delivers the interceptor as a Function; it is wrapped in a
                // RequestAdapter and cast to Interceptor2, while null passes through unchanged to
                // clear it.
                this.setInterceptor((Interceptor2) (interceptor2 != null ? new RequestAdapter((Function) interceptor2): interceptor2));
                break;
            }
            case 3: {
                // Unboxed when setEnabled is called, so key 1 must hold a non-null Boolean.
                Boolean enable = (Boolean) holder.get(1);
                this.setEnabled(enable);
                break;
            }


        }
        // Set operations, -4 and unknown opcodes return null.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200992")) {
            return (Boolean) ipChange.ipc$dispatch("200992", new Object[]{this, obj});
        }
        if (obj == null){
            return  false;
        }
        // Equality follows the function first, then the host, so a proxy matches its current
        // target rather than its own identity.
        if (function != null) {
            return obj.equals(function);
        }
        if (host != null) {
            return obj.equals(host);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201004")) {
            return (Integer) ipChange.ipc$dispatch("201004", new Object[]{this});
        }
        if (function != null) {
            return function.hashCode();
        }
        if (host != null){
            return host.hashCode();
        }
        return super.hashCode();
    }



    @Override
    public RequestBuilder getSubscription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201110")) {
            return (RequestBuilder) ipChange.ipc$dispatch("201110", new Object[]{this});
        }
        if (host != null){
            return host.getSubscription();
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,1);
            Object builderFunc = function.apply(holder);
            // The other side answers with a Function, wrapped here in a RequestBuilderProxy so the
            // caller gets a RequestBuilder; a null answer is returned as null.
            RequestBuilder builder = (RequestBuilder) (builderFunc != null? new RequestBuilderProxy((Function) builderFunc): builderFunc);
            return  builder;
        }
    }

    @Override
    public void setInterceptor(Interceptor2 interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201041")) {
            ipChange.ipc$dispatch("201041", new Object[]{this, interceptor});
            return;
        }
        if(host != null){
            host.setInterceptor(interceptor);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,2);
            // Wrapped so the receiving apply, which casts key 1 to Function, can take it; null is
            // sent as null.
            holder.put(1,interceptor != null? new RequestAdapter(interceptor): interceptor);
            function.apply(holder);
        }
    }



    @Override
    public void setEnabled(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201121")) {
            ipChange.ipc$dispatch("201121", new Object[]{this, enable});
            return;
        }
        if(host !=null){
            host.setEnabled(enable);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,3);
            // The primitive is boxed to Boolean on the way in, matching the cast in apply's case
            // 3.
            holder.put(1,enable);
            function.apply(holder);
        }
    }



}
