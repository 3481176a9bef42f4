/*
 * Bridges CacheRequest2 and Function in both directions. Built with a delegate, the proxy acts as
 * a Function: apply reads an integer code from key 0 of a SparseArray and calls the matching
 * delegate getter. Built with a mapper, it acts as a CacheRequest2: each getter puts its code
 * under key 0 and returns whatever the mapper gives back. The getters need mapper and apply needs
 * delegate, and each constructor sets only one of them. Before any work, every method first offers
 * the call to $ipChange.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1729, 813})
@ATSKeep
public class InfoProxy implements CacheRequest2,Function{
    // Shared by all instances; when set and the runtime supports the given id, the method returns
    // its result instead.
    private static transient IpChange $ipChange;
    
    // Set only by the delegate constructor and read only by apply.
    public volatile CacheRequest2 delegate;
    // Set only by the mapper constructor and read only by the getters.
    public volatile Function mapper;
    
    /**
     * 构建委托，提供委托对象
     */
    public InfoProxy(CacheRequest2 delegate){
        this.delegate = delegate;
    }
    
    /**
     * 构建代理，提供代理者
     */
    public InfoProxy(Function mapper){
        this.mapper = mapper;
    }
    
    @Override
    public Object apply(Object object){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192523"))
        {
            return change.ipc$dispatch("192523",new Object[]{this,object});
        }
        // key 0 selects the call
        SparseArray params = (SparseArray)object;
        // A missing key 0 yields null, which fails when unboxed, so callers must always put an
        // Integer there.
        int method = ((Integer)params.get(0));
        // Codes match the getters: 1 name, 2 description, 3 size, 4 type, 5 items; int results are
        // autoboxed.
        switch(method){
            case(1):{
                return delegate.getName();
            }
            case(2):{
                return delegate.getDescription();
            }
            case(3):{
                return delegate.getSize();
            }
            case(4):{
                return delegate.getType();
            }
            case(5):{
                return delegate.getItems();
            }
        };
        // Any other code gives null.
        return null;
    }
    
    @Override
    public boolean equals(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192548")) return (Boolean) change.ipc$dispatch("192548", new Object[]{this, object});
        if (object == null) return false;
        // Compares by asking the other object to equal the wrapped one, with mapper checked before
        // delegate.
        if (this.mapper != null) return object.equals(this.mapper);
        if (this.delegate != null) return object.equals(this.delegate);
        return super.equals(object);
    }
    
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192556")) return (Integer) change.ipc$dispatch("192556", new Object[]{this});
        // Same order as equals, so the hash follows the same wrapped object.
        if (this.mapper != null) return this.mapper.hashCode();
        if (this.delegate != null) return this.delegate.hashCode();
        return super.hashCode();
    } 
    
    @Override
    public String getDescription(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192587"))
        {
            return ((String)change.ipc$dispatch("192587",new Object[]{this}));
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,2);
        return (String)mapper.apply(sa);
    }
    
    @Override
    public int getType(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192569"))
        {
            return ((Integer)change.ipc$dispatch("192569",new Object[]{this})).intValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,4);
        Object _res = mapper.apply(sa);
        // A null result becomes 0, so a mapper without an answer reads as type 0.
        return _res==null?0:((Integer)_res).intValue();
    }
    
    @Override
    public int getSize(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192599"))
        {
            return ((Integer)change.ipc$dispatch("192599",new Object[]{this})).intValue();
        }
        SparseArray sa = new SparseArray<Object>();
        // If mapper is an InfoProxy wrapping a delegate, apply reads code 3 and returns that
        // delegate's getSize.
        sa.put(0,3);
        Object _res = mapper.apply(sa);
        return _res==null?0:((Integer)_res).intValue();
    }
    
    @Override
    public String getName(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192606"))
        {
            return ((String)change.ipc$dispatch("192606",new Object[]{this}));
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,1);
        return (String)mapper.apply(sa);
    }
    
    @Override
    public SparseArray getItems(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192595"))
        {
            return ((SparseArray)change.ipc$dispatch("192595",new Object[]{this}));
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,5);
        return (SparseArray)mapper.apply(sa);
    }
}
