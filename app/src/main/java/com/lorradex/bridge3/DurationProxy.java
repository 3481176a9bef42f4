/*
 * Adapts a TimingRecord to a Function and back: codes 1, 2 and 3 at key 0 stand for getStartTime,
 * getEndTime and getElapsed. A delegate-built instance answers apply by calling the getter and
 * boxing the long. A mapper-built instance sends the code through apply and unboxes the reply.
 * ResultProxy builds both kinds when it carries getDetails across.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1729, 257})
@ATSKeep
public class DurationProxy implements TimingRecord,Function{
    private static transient IpChange $ipChange;

    // Only one of delegate and mapper is set by a constructor; apply uses delegate and the getters
    // use mapper.
    public volatile TimingRecord delegate;
    public volatile Function mapper;
    
    /**
     * 构建委托，提供委托对象
     */
    public DurationProxy(TimingRecord delegate){
        this.delegate = delegate;
    }
    
    /**
     * 构建代理，提供代理者
     */
    public DurationProxy(Function mapper){
        this.mapper = mapper;
    }
    
    @Override
    public Object apply(Object object){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192409"))
        {
            return change.ipc$dispatch("192409",new Object[]{this,object});
        }
        // key 0 selects the call
        SparseArray params = (SparseArray)object;
        int method = ((Integer)params.get(0));
        switch(method){
            case(1):{
                // The long is autoboxed to Long, the type that the getters below cast their reply
                // to.
                return delegate.getStartTime();
            }
            case(2):{
                return delegate.getEndTime();
            }
            case(3):{
                return delegate.getElapsed();
            }
        };
        // Codes other than 1 to 3 return null, which the getters turn into 0.
        return null;
    }

    @Override
    public boolean equals(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192419")) return (Boolean) change.ipc$dispatch("192419", new Object[]{this, object});
        if (object == null) return false;
        if (this.mapper != null) return object.equals(this.mapper);
        if (this.delegate != null) return object.equals(this.delegate);
        return super.equals(object);
    }
    
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192425")) return (Integer) change.ipc$dispatch("192425", new Object[]{this});
        // Hashes as the mapper first, then the delegate, and falls back to identity when neither
        // is set.
        if (this.mapper != null) return this.mapper.hashCode();
        if (this.delegate != null) return this.delegate.hashCode();
        return super.hashCode();
    } 
    
    @Override
    public long getStartTime(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192454"))
        {
            return ((Long)change.ipc$dispatch("192454",new Object[]{this})).longValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,1);
        Object _res = mapper.apply(sa);
        // The reply must be a Long, because an Integer reply would throw ClassCastException rather
        // than widen; a null reply gives 0.
        return (_res==null)?0:((Long)_res).longValue();
    }
    
    @Override
    public long getEndTime(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192434"))
        {
            return ((Long)change.ipc$dispatch("192434",new Object[]{this})).longValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,2);
        Object _res = mapper.apply(sa);
        return (_res==null)?0:((Long)_res).longValue();
    }
    
    @Override
    public long getElapsed(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192439"))
        {
            return ((Long)change.ipc$dispatch("192439",new Object[]{this})).longValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,3);
        Object _res = mapper.apply(sa);
        // A null reply gives 0; elapsed time is not computed from the two times here but is read
        // as its own code 3.
        return _res==null?0:((Long)_res).longValue();
    }


}
