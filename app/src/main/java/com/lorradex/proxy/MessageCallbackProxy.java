/*
 * Carries one callback, handleMessage, across a Function boundary. handleMessage packs the Message
 * into a SparseArray as {0:1, 1:message} and sends it to the wrapped function; apply reads opcode
 * 1 and hands the Message at key 1 to the wrapped MessageCallback2. A proxy built from a callback
 * can therefore serve as the function given to a proxy built from a Function. There is no target
 * hand-out or swap opcode here, and equals and hashCode follow the function first, then the
 * callback.
 */
package com.lorradex.proxy;

import android.os.Message;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

@VersionInfo(values = {0, 1, 1179, 1551}) @ATSKeep public class MessageCallbackProxy implements ThreadService.MessageCallback2, Function {

    private static transient IpChange $ipChange;
    // Set by the constructor that takes a callback; apply delivers through this field.
    public volatile  ThreadService.MessageCallback2 callback;
    public volatile  Function function;

    @Override
    public Object apply(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201017")) {
            return ipChange.ipc$dispatch("201017", new Object[]{this, o});
        }
        // Expects a SparseArray with an Integer opcode at key 0; a different type throws on the
        // cast.
        SparseArray holder= (SparseArray) o;
        int opcode = (int) holder.get(0);
        switch (opcode) {
            case 1: {
                // Key 1 is the Message packed by handleMessage below.
                Message msg = (Message) holder.get(1);
                this.callback.handleMessage(msg);
                break;
            }

        }
        // Opcode 1 and any unknown opcode both yield null.
        return null;
    }



    public MessageCallbackProxy(ThreadService.MessageCallback2 callback) {
        this.callback = callback;
    }

    public MessageCallbackProxy(Function apply) {
        this.function = apply;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201034")) {
            return (Boolean) ipChange.ipc$dispatch("201034", new Object[]{this, obj});
        }
        if(obj == null){
            return false;
        }
        // After a null check, comparison uses the argument's equals against the function, or else
        // the callback.
        if (function != null){
            return obj.equals(function);
        }
        if (callback != null) {
            return obj.equals(callback);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201043")) {
            return (Integer) ipChange.ipc$dispatch("201043", new Object[]{this});
        }
        if (function != null){
            return function.hashCode();
        }
        if (callback != null){
            return callback.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public void handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201054")) {
            ipChange.ipc$dispatch("201054", new Object[]{this, message});
            return;
        }
        // The message is sent through function whichever constructor was used; on the receiving
        // proxy, apply's case 1 unpacks it.
        SparseArray  holder = new SparseArray();
        holder.put(0,1);
        holder.put(1,message);
        function.apply(holder);
    }
}
