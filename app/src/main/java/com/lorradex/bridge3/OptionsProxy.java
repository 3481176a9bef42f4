/*
 * Carries read-only Options2 queries over a Function. An instance built from a Function sends a
 * SparseArray holding only the getter index in slot 0 and casts the reply to the getter's type. An
 * instance built from an Options2 answers those requests in apply by calling the matching getter.
 * On the function path, the int and boolean getters map a null reply to 0 or false, while the
 * String and enum getters return null as is. BuilderProxy and ListenerProxy wrap each non-null
 * Options2 they pass or return in this class.
 */
package com.lorradex.bridge3;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

/**
 * Bridges {@link Options2} calls through a {@link Function}; slot 0 of the passed
 * SparseArray holds the index of the called method.
 */
@VersionInfo(values = {0, 1, 1729, 149})
@ATSKeep
public class OptionsProxy implements Options2, Function {

    // Static hook asked per method id before each overriding method runs its own body.
    private static transient IpChange $ipChange;

    // Sends {0: 4}. A null reply becomes 0 so that the Integer unboxing below does not run on
    // null.
    @Override
    public int getDuration() {
        IpChange change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support(change, "192540")) {
            result = change.ipc$dispatch("192540", new Object[]{this});
        } else {
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, 4);
            result = function.apply(array);
            if (result == null) {
                return 0;
            }
        }
        return (Integer) result;
    }
    
    // Sends {0: 6}; a null reply is returned as a null tag.
    @Override
    public String getTag() {
        IpChange change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support(change, "192550")) {
            result = change.ipc$dispatch("192550", new Object[]{this});
        } else {
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, 6);
            result = function.apply(array);
        }
        return (String) result;
    }
    
    // Compares other against the wrapped function, or else the options, so a proxy equals the
    // object it wraps.
    @Override
    public boolean equals(Object other) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192525")) {
            return (Boolean) change.ipc$dispatch("192525", new Object[]{this, other});
        }
        if ((other == null)) {
            return false;
        }else if ((function != null)) {
            return other.equals(this.function);
        }else if ((options != null)) {
            return other.equals(this.options);
        }
        
        return super.equals(other);
    }
    
    // Index 2; the reply is cast to String, and null is returned unchanged.
    @Override
    public String getKey() {
        IpChange change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support(change, "192561")) {
            result = change.ipc$dispatch("192561", new Object[]{this});
        } else {
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, 2);
            result = function.apply(array);
        }
        return (String) result;
    }
    
    // Answers a getter request by its index and reads nothing beyond slot 0. Primitive results are
    // autoboxed: a priority of 5 returns Integer 5, which the sender unboxes. An unknown index
    // returns null, which the sender's int and boolean getters turn into 0 or false.
    @Override
    public Object apply(Object request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192517")) {
            return change.ipc$dispatch("192517", new Object[]{this, request});
        }
        final int index = (int)((SparseArray<Object>)request).get(0);
        switch(index){
        //getScaleType
        case 5:{
        return this.options.getScaleType();
        }
        //getName
        case 7:{
        return this.options.getName();
        }
        //getPriority
        case 3:{
        return this.options.getPriority();
        }
        //getTag
        case 6:{
        return this.options.getTag();
        }
        //getConfig
        case 8:{
        return this.options.getConfig();
        }
        //getKey
        case 2:{
        return this.options.getKey();
        }
        //getDuration
        case 4:{
        return this.options.getDuration();
        }
        //isEnabled
        case 1:{
        return this.options.isEnabled();
        }
        }
        
        return null;
    }
    
    // Mirrors equals: it hashes the wrapped function first, else the options.
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192534")) {
            return (Integer) change.ipc$dispatch("192534", new Object[]{this});
        }
        if ((function != null)) {
            return function.hashCode();
        }else if ((options != null)) {
            return options.hashCode();
        }
        
        return super.hashCode();
    }
    
    // Index 7; the reply is cast to String.
    @Override
    public String getName() {
        IpChange change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support(change, "192568")) {
            result = change.ipc$dispatch("192568", new Object[]{this});
        } else {
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, 7);
            result = function.apply(array);
        }
        return (String) result;
    }
    
    // Real options read by apply; set only by the Options2 constructor.
    public volatile Options2 options;
    
    // Receiving side: only apply works here, because the getters call function, which stays null.
    public OptionsProxy(Options2 options) {
        super();
        this.options = options;
    }
    
    // Index 5; the reply is cast to ImageView.ScaleType with no null default.
    @Override
    public ImageView.ScaleType getScaleType() {
        IpChange change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support(change, "192577")) {
            result = change.ipc$dispatch("192577", new Object[]{this});
        } else {
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, 5);
            result = function.apply(array);
        }
        return (ImageView.ScaleType) result;
    }
    
    // Sending side: each getter sends its index to this function, and apply is not usable because
    // options stays null.
    public OptionsProxy(Function function) {
        super();
        this.function = function;
    }
    
    // Sends {0: 3} and, like getDuration, turns a null reply into 0.
    @Override
    public int getPriority() {
        IpChange change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support(change, "192593")) {
            result = change.ipc$dispatch("192593", new Object[]{this});
        } else {
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, 3);
            result = function.apply(array);
            if (result == null) {
                return 0;
            }
        }
        return (Integer) result;
    }
    
    // Index 8; the reply is cast to Bitmap.Config.
    @Override
    public Bitmap.Config getConfig() {
        IpChange change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support(change, "192582")) {
            result = change.ipc$dispatch("192582", new Object[]{this});
        } else {
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, 8);
            result = function.apply(array);
        }
        return (Bitmap.Config) result;
    }
    
    // Target of every getter request; set only by the Function constructor.
    public volatile Function function;
    
    // Sends {0: 1}; a null reply becomes false before the Boolean is unboxed.
    @Override
    public boolean isEnabled() {
        IpChange change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support(change, "192604")) {
            result = change.ipc$dispatch("192604", new Object[]{this});
        } else {
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, 1);
            result = function.apply(array);
            if (result == null) {
                return false;
            }
        }
        return (Boolean) result;
    }
}
