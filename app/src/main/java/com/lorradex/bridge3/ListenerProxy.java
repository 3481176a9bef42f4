/*
 * Carries Listener calls over a Function. Built from a Function, addCallback and removeCallback
 * pack a name and options into a SparseArray under index 1 or 2 and call that function. Built from
 * a Listener, apply unpacks such requests and calls the listener. A non-null Options2 is wrapped
 * in OptionsProxy in both directions. Neither call has a result, so apply's normal path returns
 * null.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

/**
 * Bridges {@link Listener} calls through a {@link Function}; slot 0 of the passed
 * SparseArray holds the index of the called method, the following slots its arguments.
 */
@VersionInfo(values = {0, 1, 1729, 521})
@ATSKeep
public class ListenerProxy implements Listener, Function {

    private static transient IpChange $ipChange;
    
    // Delegates to the wrapped function, or else the listener, like the other proxies, so a
    // ListenerProxy equals the object it wraps.
    @Override
    public boolean equals(Object other) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192506")) {
            return (Boolean) change.ipc$dispatch("192506", new Object[]{this, other});
        }
        if ((other == null)) {
            return false;
        }else if ((function != null)) {
            return other.equals(this.function);
        }else if ((listener != null)) {
            return other.equals(this.listener);
        }
        
        return super.equals(other);
    }
    
    public volatile Function function;
    
    // Receiving side: only apply is usable here, because the Listener methods call function, which
    // stays null.
    public ListenerProxy(Listener listener) {
        super();
        this.listener = listener;
    }
    
    public volatile Listener listener;
    
    // Sending side: the Listener methods call this function, and apply is not usable because
    // listener stays null.
    public ListenerProxy(Function function) {
        super();
        this.function = function;
    }
    
    @Override
    public Object apply(Object request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192452")) {
            return change.ipc$dispatch("192452", new Object[]{this, request});
        }
        // Any index other than 1 or 2 matches no case and is dropped without calling the listener.
        final int index = (int)((SparseArray<Object>)request).get(0);
        switch(index){
        //addCallback
        case 1:{
        final Object name = ((SparseArray<Object>)request).get(1);
        Object options = ((SparseArray<Object>)request).get(2);
        Object wrapped;
        if (options == null) {
            wrapped = options;
        }else {
            // Options arrive as a Function, such as the OptionsProxy the sender builds, and are
            // wrapped again to hand the listener an Options2.
            wrapped = new OptionsProxy((Function)options);
        }
        this.listener.addCallback(((String)name), (Options2)wrapped);
        break;
        }
        //removeCallback
        case 2:{
        final Object name = ((SparseArray<Object>)request).get(1);
        Object options = ((SparseArray<Object>)request).get(2);
        Object wrapped;
        if (options == null) {
            wrapped = options;
        }else {
            wrapped = new OptionsProxy((Function)options);
        }
        this.listener.removeCallback(((String)name), (Options2)wrapped);
        break;
        }
        }
        
        return null;
    }
    
    // Hashes the same object that equals compares, checking function first.
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192529")) {
            return (Integer) change.ipc$dispatch("192529", new Object[]{this});
        }
        if ((function != null)) {
            return function.hashCode();
        }else if ((listener != null)) {
            return listener.hashCode();
        }
        
        return super.hashCode();
    }
    
    // Index 2 selects removeCallback in apply; slot 2 holds the wrapped options, or null.
    @Override
    public void removeCallback(String name, Options2 options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192541")) {
            change.ipc$dispatch("192541", new Object[]{this, name, options});
            return;
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 2);
        array.put(1, name);
        array.put(2, options != null ? new OptionsProxy(options) : options);
        function.apply(array);
    }
    
    // Index 1 selects addCallback; the same name and options layout is used as for removeCallback.
    @Override
    public void addCallback(String name, Options2 options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192560")) {
            change.ipc$dispatch("192560", new Object[]{this, name, options});
            return;
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, 1);
        array.put(1, name);
        array.put(2, options != null ? new OptionsProxy(options) : options);
        function.apply(array);
    }
}
