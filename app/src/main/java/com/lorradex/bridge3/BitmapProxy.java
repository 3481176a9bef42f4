/*
 * Adapts a Decoder to a Function and back with the same SparseArray message scheme: code 1 at key
 * 0 stands for process, and key 1 carries the Bitmap. A delegate-built instance answers apply,
 * while a mapper-built instance turns each process call into an apply call on its mapper.
 */
package com.lorradex.bridge3;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1729, 233})
@ATSKeep
public class BitmapProxy implements Decoder,Function {
    private static transient IpChange $ipChange;
    
    public volatile Decoder delegate;
    public volatile Function mapper;

    /**
     * 构建委托，提供委托对象
     */
    public BitmapProxy(Decoder delegate){
        this.delegate = delegate;
    }
    
    /**
     * 构建代理，提供代理者
     */
    public BitmapProxy(Function mapper){
        this.mapper = mapper;
    }
    
    @Override
    public Object apply(Object object){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192464"))
        {
            return change.ipc$dispatch("192464",new Object[]{this,object});
        }
        // key 0 selects the call, the following keys hold its arguments
        SparseArray params = (SparseArray)object;
        int method = ((Integer)params.get(0));
        switch(method){
            case(1):{
                // Key 1 is passed on as it is, so a null image reaches the delegate as null, and a
                // non-Bitmap value there throws ClassCastException.
                return delegate.process(((Bitmap)params.get(1)));
            }
        };
        // Any code other than 1 returns null without touching the delegate.
        return null;
    }
    
    @Override
    public boolean equals(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192472")) return (Boolean) change.ipc$dispatch("192472", new Object[]{this, object});
        if (object == null) return false;
        // Equality and hashing follow the wrapped target, the same way as in the other proxies
        // here.
        if (this.mapper != null) return object.equals(this.mapper);
        if (this.delegate != null) return object.equals(this.delegate);
        return super.equals(object);
    }
    
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192481")) return (Integer) change.ipc$dispatch("192481", new Object[]{this});
        if (this.mapper != null) return this.mapper.hashCode();
        if (this.delegate != null) return this.delegate.hashCode();
        return super.hashCode();
    } 
    
    @Override
    public Bitmap process(Bitmap image){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192488"))
        {
            return ((Bitmap)change.ipc$dispatch("192488",new Object[]{this,image}));
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,1);
        // The image is stored even when null; apply then reads null from key 1 and hands it on.
        sa.put(1,image);
        // The reply is only cast, so a mapper that returns null makes process return null.
        return (Bitmap)mapper.apply(sa);
    }


}
