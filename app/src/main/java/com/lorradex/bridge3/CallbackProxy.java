/*
 * Adapts a Callback2 to a Function and back, with onResult as code 1 and onError as code 2 at key
 * 0. A Response2 does not cross as itself: onResult wraps it in a delegate-built ResultProxy so
 * the mapper receives a Function, and apply wraps that Function in a mapper-built ResultProxy
 * before handing it to onResult. Both calls are void, so apply returns null.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1729, 754})
@ATSKeep
public class CallbackProxy implements Callback2,Function{
    private static transient IpChange $ipChange;
    
    public volatile Callback2 delegate;
    public volatile Function mapper;
    
    /**
     * 构建委托，提供委托对象
     */
    public CallbackProxy(Callback2 delegate){
        this.delegate = delegate;
    }
    
    /**
     * 构建代理，提供代理者
     */
    public CallbackProxy(Function mapper){
        this.mapper = mapper;
    }
    
    @Override
    public Object apply(Object object){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192448"))
        {
            return change.ipc$dispatch("192448",new Object[]{this,object});
        }
        // key 0 selects the call, the following keys hold its arguments
        SparseArray params = (SparseArray)object;
        int method = ((Integer)params.get(0));
        switch(method){
            case(1):{
                Object _res = params.get(1);
                if(_res != null){
                    // The cast to Function selects ResultProxy's mapper constructor, giving the
                    // delegate a Response2 whose getters call back through the received Function.
                    _res = new ResultProxy(((Function)_res));
                }
                // A null result is not wrapped, so onResult may receive null.
                delegate.onResult(((Response2)_res));
                break;
            }
            case(2):{
                // Unboxing requires key 1 to hold an Integer; onError below always stores one
                // there.
                int _code = ((Integer)params.get(1));
                String _message = ((String)params.get(2));
                Throwable _e = ((Throwable)params.get(3));
                delegate.onError(_code,_message,_e);
                break;
            }
        };
        // Reached after both cases and for unknown codes, since only void calls travel through
        // this apply.
        return null;
    }
    
    @Override
    public boolean equals(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192459")) return (Boolean) change.ipc$dispatch("192459", new Object[]{this, object});
        if (object == null) return false;
        if (this.mapper != null) return object.equals(this.mapper);
        if (this.delegate != null) return object.equals(this.delegate);
        return super.equals(object);
    }
    
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192469")) return (Integer) change.ipc$dispatch("192469", new Object[]{this});
        if (this.mapper != null) return this.mapper.hashCode();
        if (this.delegate != null) return this.delegate.hashCode();
        return super.hashCode();
    } 
    
    @Override
    public void onError(int code,String message,Throwable e){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192482"))
        {
            change.ipc$dispatch("192482",new Object[]{this,code,message,e});
            return;
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,2);
        // Keys 1 to 3 follow the argument order that case 2 in apply reads back.
        sa.put(1,code);
        sa.put(2,message);
        sa.put(3,e);
        mapper.apply(sa);
    }
    
    @Override
    public void onResult(Response2 result){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192496"))
        {
            change.ipc$dispatch("192496",new Object[]{this,result});
            return;
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,1);
        Object _res;
        // The Response2 constructor makes the value a Function, which the receiving apply wraps
        // again; null is passed on as null.
        if(result != null)
            _res = new ResultProxy(result);
        else
            _res = result;
        sa.put(1,_res);
        mapper.apply(sa);
    }
}
