/*
 * Exposes the thread service across a channel where the only shared type is Function. With a local
 * ThreadService, apply decodes SparseArray requests and calls the matching method; key 0 holds an
 * opcode from 1 to 17 and keys 1 and 2 hold arguments. With a remote Function, each ThreadService
 * method encodes its own opcode and arguments, calls that function and casts the reply to its
 * declared return type. Message callbacks are wrapped in MessageCallbackProxy in both directions,
 * while Runnables, Handlers, strings and JSON objects are passed as they are. An installed
 * IpChange dispatcher that supports a method's key takes the call before the method's own logic.
 */
package com.lorradex.proxy;

import android.os.Handler;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(values = {0, 1, 1179, 572}) @ATSKeep public class ThreadManagerProxy implements ThreadService ,Function {
    private static transient IpChange $ipChange;
    // Local thread service; while it is non-null every call is made on it directly and function is
    // unused.
    public volatile ThreadService manager;
    // Remote endpoint used only while manager is null; it must answer each opcode with a value of
    // the type the calling method casts to.
    public volatile  Function function;

    public ThreadManagerProxy(ThreadService manager) {
        this.manager = manager;
    }

    public ThreadManagerProxy(Function function) {
        this.function = function;
    }

    @Override
    public Object apply(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201001")) {
            return ipChange.ipc$dispatch("201001", new Object[]{this, o});
        }
        SparseArray holder = (SparseArray) o;
        // The opcode must be an Integer in key 0, or unboxing null throws NullPointerException.
        // Opcodes 1 to 9, 13 and 14 return a value; 10 to 12 and 15 to 17 are commands that return
        // null, as does any unknown opcode.
        int opcode = (int) holder.get(0);
        switch (opcode) {
            // -5 hands out the wrapped target, -4 swaps in a remote function
            case -5 :{
                if (manager != null){
                    return manager;
                } else {
                    return function;
                }
            }
            case -4: {
                Function apply  = (Function) holder.get(1);
                if(apply != null){
                    // function is published before manager is cleared; both are volatile, so a
                    // thread that reads manager as null is guaranteed to see the new function. A
                    // null replacement changes nothing.
                    function = apply;
                    manager = null;
                }
                break;
            }
            case 1: {
                return this.getExecutor();
            }
            case 2: {
                return this.getSingleExecutor();
            }
            case 3: {
                return this.getFixedExecutor();
            }
            case 4: {
                // Example: newPool(2, 4) on a remote proxy sends {0:4, 1:2, 2:4}, so core reads 2
                // and max reads 4 here. Both are unboxed from Integer, so a missing slot throws
                // NullPointerException.
                int core = (int) holder.get(1);
                int max = (int) holder.get(2);
                return this.newPool(core,max);
            }
            case 5: {
                return this.getMainHandler();
            }
            case 6: {
                return this.getUiHandler();
            }
            case 7: {
                return this.getWorkHandler();
            }
            case 8: {
                return this.getCachedExecutor();
            }
            case 9: {
                return this.getScheduledExecutor();
            }
            case 10: {
                Runnable task = (Runnable) holder.get(1);
                // The delay travels as an Integer in slot 2 and is unboxed to the int postDelayed
                // takes; the task is read from slot 1 first.
                int delay = (int) holder.get(2);
                this.postDelayed(task,delay);
                break;
            }
            case 11: {
                Runnable task = (Runnable) holder.get(1);
                this.post(task);
                break;
            }
            case 12: {
                Runnable task = (Runnable) holder.get(1);
                this.postBackground(task);
                break;
            }
            case 13: {
                // Slot 1 holds the handler name; the matching Handler is returned to the peer as
                // is.
                String handlerName = (String) holder.get(1);
                return this.getNamedHandler(handlerName);
            }
            case 14: {
                Object callback = holder.get(1);
                String handlerName = (String) holder.get(2);
                // The peer sends its callback as a Function; wrapping it in MessageCallbackProxy
                // gives the local manager a MessageCallback2 whose handleMessage calls back
                // through that function. A null callback stays null, and slot 2 carries the name.
                return this.createHandler((MessageCallback2) (callback != null? new MessageCallbackProxy((Function) callback) : callback),handlerName);
            }
            case 15: {
                // The Handler object is passed on to quit without wrapping.
                Handler handler = (Handler) holder.get(1);
                this.quit(handler);
                break;
            }
            case 16: {
                // Slot 1 holds the JSONObject that the peer's applyConfig encoded.
                JSONObject jsonObject = (JSONObject) holder.get(1);
                this.applyConfig(jsonObject);
                break;
            }
            case 17: {
                Runnable task = (Runnable) holder.get(1);
                this.postIdle(task);
                break;
            }

        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201018")) {
            return (Boolean) ipChange.ipc$dispatch("201018", new Object[]{this, obj});
        }
        if (obj == null){
            return false;
        }
        // Equality and hash follow function before manager, so a proxy hashes like its active
        // target; with neither set they fall back to identity.
        if (function != null) {
            return obj.equals(function);
        }
        if (manager != null){
            return obj.equals(manager);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201035")) {
            return (Integer) ipChange.ipc$dispatch("201035", new Object[]{this});
        }
        if (function != null){
            return function.hashCode();
        }
        if (manager != null) {
            return manager.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public Handler getMainHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201053")) {
            return (Handler) ipChange.ipc$dispatch("201053", new Object[]{this});
        }
        if (manager != null) {
            return manager.getMainHandler();
        }else {
            // Without a local manager the request {0:5} is sent and the reply cast to Handler; a
            // reply of another type throws ClassCastException.
            SparseArray holder = new SparseArray();
            holder.put(0,5);
            return (Handler) function.apply(holder);
        }
    }

    @Override
    public Handler getWorkHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201084")) {
            return (Handler) ipChange.ipc$dispatch("201084", new Object[]{this});
        }
        if (manager != null){
            return manager.getWorkHandler();
        }else {
            SparseArray holder = new SparseArray();
            // Opcode 7 here pairs with case 7 in apply; every encoder and decoder share one
            // number, so renumbering only one side sends calls to the wrong method.
            holder.put(0,7);
            return (Handler) function.apply(holder);
        }
    }

    @Override
    public ExecutorService getSingleExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201098")) {
            return (ExecutorService) ipChange.ipc$dispatch("201098", new Object[]{this});
        }
        if (manager != null){
            return manager.getSingleExecutor();
        } else {
            SparseArray holder = new SparseArray();
            // Opcode 2 is the single executor on both sides; getExecutor uses 1 and
            // getFixedExecutor uses 3.
            holder.put(0,2);
            return (ExecutorService) function.apply(holder);
        }
    }

    @Override
    public void postBackground(Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201104")) {
            ipChange.ipc$dispatch("201104", new Object[]{this, task});
            return;
        }
        if (manager != null){
            manager.postBackground(task);
        }else {
            SparseArray holder = new SparseArray();
            // The Runnable goes into slot 1 without wrapping, unlike message callbacks, and case
            // 12 on the peer hands it to postBackground.
            holder.put(0,12);
            holder.put(1,task);
            function.apply(holder);
        }
    }

    @Override
    public ExecutorService getCachedExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201116")) {
            return (ExecutorService) ipChange.ipc$dispatch("201116", new Object[]{this});
        }
        if (manager != null){
            return manager.getCachedExecutor();
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,8);
            // Example: getCachedExecutor sends {0:8}; a peer proxy holding a real manager routes
            // it to case 8 and returns manager.getCachedExecutor(), which comes back here cast to
            // ExecutorService.
            return (ExecutorService) function.apply(holder);
        }
    }

    @Override
    public Handler getUiHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201122")) {
            return (Handler) ipChange.ipc$dispatch("201122", new Object[]{this});
        }
        if (manager != null){
            return manager.getUiHandler();
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,6);
            return (Handler) function.apply(holder);
        }
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201136")) {
            return (ScheduledExecutorService) ipChange.ipc$dispatch("201136", new Object[]{this});
        }
        if (manager != null){
            return manager.getScheduledExecutor();
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,9);
            // The reply is cast to ScheduledExecutorService, so the peer must return that narrower
            // type rather than any ExecutorService.
            return (ScheduledExecutorService) function.apply(holder);
        }
    }

    @Override
    public ExecutorService getFixedExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201184")) {
            return (ExecutorService) ipChange.ipc$dispatch("201184", new Object[]{this});
        }
        if (manager != null) {
            return manager.getFixedExecutor();
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,3);
            return (ExecutorService) function.apply(holder);
        }
    }

    @Override
    public void postIdle(Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201143")) {
            ipChange.ipc$dispatch("201143", new Object[]{this, task});
            return;
        }
        if (manager != null) {
            manager.postIdle(task);
        } else {
            SparseArray holder = new SparseArray();
            holder.put(0,17);
            // Opcode 17 is the highest in the table and is decoded by case 17 as postIdle.
            holder.put(1,task);
            function.apply(holder);
        }
    }

    @Override
    public Handler createHandler(MessageCallback2 callback2, String debug) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201267")) {
            return (Handler) ipChange.ipc$dispatch("201267", new Object[]{this, callback2, debug});
        }
        if (manager != null){
            return manager.createHandler(callback2,debug);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,14);
            // The local callback is wrapped in MessageCallbackProxy so the peer receives a
            // Function. Traced through: the peer's case 14 wraps that Function in a second
            // MessageCallbackProxy, whose handleMessage sends {0:1, 1:msg} back to the first one,
            // and its case 1 calls callback2.handleMessage(msg).
            holder.put(1,(callback2 !=null? new MessageCallbackProxy(callback2): callback2));
            holder.put(2,debug);
            return (Handler) function.apply(holder);
        }
    }

    @Override
    public Handler getNamedHandler(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201247")) {
            return (Handler) ipChange.ipc$dispatch("201247", new Object[]{this, name});
        }
        if (manager != null){
            return manager.getNamedHandler(name);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,13);
            // The name goes into slot 1 for case 13 on the peer; the reply is cast to Handler.
            holder.put(1,name);
            return (Handler) function.apply(holder);
        }
    }

    @Override
    public ExecutorService getExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201278")) {
            return (ExecutorService) ipChange.ipc$dispatch("201278", new Object[]{this});
        }
        if (manager != null){
            return manager.getExecutor();
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,1);
            return (ExecutorService) function.apply(holder);
        }
    }

    @Override
    public ExecutorService newPool(int core, int max) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201287")) {
            return (ExecutorService) ipChange.ipc$dispatch("201287", new Object[]{this, core, max});
        }
        if (manager != null){
            return manager.newPool(core,max);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,4);
            // core and max go into slots 1 and 2 as Integer, the order in which case 4 reads them
            // back.
            holder.put(1,core);
            holder.put(2,max);
            return (ExecutorService) function.apply(holder);
        }
    }

    @Override
    public void quit(Handler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201303")) {
            ipChange.ipc$dispatch("201303", new Object[]{this, handler});
            return;
        }
        if (manager != null){
            manager.quit(handler);
        } else {
            SparseArray holder = new SparseArray();
            holder.put(0,15);
            // The Handler is placed in slot 1 and returned to case 15 on the peer, which calls
            // quit with it.
            holder.put(1,handler);
            function.apply(holder);
        }
    }

    @Override
    public void post(Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201202")) {
            ipChange.ipc$dispatch("201202", new Object[]{this, task});
            return;
        }
        if (manager != null){
            manager.post(task);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,11);
            // Opcode 11 is plain post; postDelayed uses 10 and postBackground uses 12, each with
            // the task in slot 1.
            holder.put(1,task);
            function.apply(holder);
        }
    }

    @Override
    public void postDelayed(Runnable task, int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201230")) {
            ipChange.ipc$dispatch("201230", new Object[]{this, task, delay});
            return;
        }
        if(manager != null){
            manager.postDelayed(task,delay);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,10);
            holder.put(1,task);
            // delay is boxed into slot 2, matching case 10, which reads the task from slot 1 and
            // the delay from slot 2.
            holder.put(2,delay);
            function.apply(holder);
        }
    }

    @Override
    public void applyConfig(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201196")) {
            ipChange.ipc$dispatch("201196", new Object[]{this, json});
            return;
        }
        if(manager != null){
            manager.applyConfig(json);
        }else {
            SparseArray holder = new SparseArray();
            holder.put(0,16);
            // The JSONObject is placed in slot 1; case 16 on the peer casts it back and calls
            // applyConfig.
            holder.put(1,json);
            function.apply(holder);
        }
    }
}
