/*
 * Adapts a Response2 to a Function and back, covering twelve calls. Codes 1 to 4 read title,
 * message, data and extra; 5 sets the result; 6 to 10 read status, code, headers, success and
 * cancelled; 11 reads details and 12 reads priority. A delegate-built instance decodes the code at
 * key 0 in apply, while a mapper-built instance builds one SparseArray per call and converts the
 * reply. CallbackProxy creates both kinds around onResult, and each getDetails call nests a fresh
 * DurationProxy the same way.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1729, 230})
@ATSKeep
public class ResultProxy implements Response2,Function {
    private static transient IpChange $ipChange;
    
    public volatile Response2 delegate;
    public volatile Function mapper;
    
    /**
     * 构建委托，提供委托对象
     */
    public ResultProxy(Response2 delegate){
        this.delegate = delegate;
    }
    
    /**
     * 构建代理，提供代理者
     */
    public ResultProxy(Function mapper){
        this.mapper = mapper;
    }
    
    @Override
    public Object apply(Object object){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192509"))
        {
            return change.ipc$dispatch("192509",new Object[]{this,object});
        }
        // key 0 selects the call, the following keys hold its arguments
        SparseArray params = (SparseArray)object;
        // Key 0 must hold an Integer; a missing code throws when unboxed rather than returning
        // null.
        int method = ((Integer)params.get(0));
        switch(method){
            case(1):{
                return delegate.getTitle();
            }
            case(2):{
                return delegate.getMessage();
            }
            case(3):{
                return delegate.getData();
            }
            case(4):{
                return delegate.getExtra();
            }
            case(5):{
                // Key 1 is passed through unchecked, so setResult receives whatever object the
                // caller stored, including null.
                delegate.setResult(params.get(1));
                // Breaks instead of returning, so this void call yields null at the end of apply.
                break;
            }
            case(6):{
                return delegate.getStatus();
            }
            case(7):{
                return delegate.getCode();
            }
            case(8):{
                return delegate.getHeaders();
            }
            case(9):{
                // Primitive results are boxed here and unboxed by the matching getter on the
                // mapper side; for example, isSuccess casts the reply to Boolean.
                return delegate.isSuccess();
            }
            case(10):{
                return delegate.isCancelled();
            }
            case(11):{
                Object _res = delegate.getDetails();
                if(_res != null){
                    // Wraps the timing record in a delegate-built DurationProxy so the reply is a
                    // Function the other side can wrap again; null stays null.
                    _res = new DurationProxy(((TimingRecord)_res));
                }
                return (TimingRecord)_res;
            }
            case(12):{
                return delegate.getPriority();
            }
        };
        // Unknown codes end here with null, as does code 5 after its break.
        return null;
    }
    
    @Override
    public boolean equals(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192547")) return (Boolean) change.ipc$dispatch("192547", new Object[]{this, object});
        if (object == null) return false;
        if (this.mapper != null) return object.equals(this.mapper);
        if (this.delegate != null) return object.equals(this.delegate);
        return super.equals(object);
    }
    
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192566")) return (Integer) change.ipc$dispatch("192566", new Object[]{this});
        // The hash follows the wrapped target, so it agrees with equals above.
        if (this.mapper != null) return this.mapper.hashCode();
        if (this.delegate != null) return this.delegate.hashCode();
        return super.hashCode();
    } 
    
    @Override
    public Map getHeaders()
    {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192603"))
        {
            return ((Map)change.ipc$dispatch("192603",new Object[]{this}));
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,8);
        // Code 8 maps to getHeaders in apply; the reply is cast to a raw Map without checking its
        // entries.
        return (Map)mapper.apply(sa);
    }
    
    @Override
    public String getMessage(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192596"))
        {
            return ((String)change.ipc$dispatch("192596",new Object[]{this}));
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,2);
        return (String)mapper.apply(sa);
    }
    
    @Override
    public Object getExtra(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192578"))
        {
            return (Object)change.ipc$dispatch("192578",new Object[]{this});
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,4);
        // The reply passes through uncast, so getExtra returns whatever the delegate side's
        // getExtra returned.
        return (Object)mapper.apply(sa);
    }
    
    @Override
    public TimingRecord getDetails(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192620"))
        {
            return ((TimingRecord)change.ipc$dispatch("192620",new Object[]{this}));
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,11);
        Object _res = mapper.apply(sa);
        if(_res != null){
            // The reply to code 11 is the DurationProxy that apply built, used as a Function, so
            // it is wrapped in a mapper-built DurationProxy whose getters call back through it.
            _res = new DurationProxy(((Function)_res));
        }
        return (TimingRecord)_res;
    }
    
    @Override
    public void setResult(Object result){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192609"))
        {
            change.ipc$dispatch("192609",new Object[]{this,result});
            return;
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,5);
        // Key 1 carries the argument that case 5 reads; the mapper's reply is ignored.
        sa.put(1,result);
        mapper.apply(sa);
    }
    
    @Override
    public Object getData(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192627"))
        {
            return (Object)change.ipc$dispatch("192627",new Object[]{this});
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,3);
        return (Object)mapper.apply(sa);
    }
    
    @Override
    public int getCode(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192586"))
        {
            return ((Integer)change.ipc$dispatch("192586",new Object[]{this})).intValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,7);
        Object _res = mapper.apply(sa);
        // A null reply gives 0; any other reply must be an Integer.
        return _res==null?0:((Integer)_res).intValue();
    }
    
    @Override
    public int getPriority(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192535"))
        {
            return ((Integer)change.ipc$dispatch("192535",new Object[]{this})).intValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,12);
        Object _res = mapper.apply(sa);
        // Same rule for priority, code 12: an Integer reply of 3 returns 3, and a null reply
        // returns 0.
        return (_res==null)?0:((Integer)_res).intValue();
    }
    
    @Override
    public boolean isSuccess(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192618"))
        {
            return ((Boolean)change.ipc$dispatch("192618",new Object[]{this})).booleanValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,9);
        Object _res = mapper.apply(sa);
        // A null reply reads as false, so success is reported only for an explicit Boolean true.
        return (_res==null)?false:((Boolean)_res).booleanValue();
    }
    
    @Override
    public boolean isCancelled(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192554"))
        {
            return ((Boolean)change.ipc$dispatch("192554",new Object[]{this})).booleanValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,10);
        Object _res = mapper.apply(sa);
        // Code 10, with the same null-to-false rule as isSuccess.
        return (_res==null)?false:((Boolean)_res).booleanValue();
    }
    
    @Override
    public String getTitle(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192630"))
        {
            return ((String)change.ipc$dispatch("192630",new Object[]{this}));
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,1);
        // Code 1; the String cast lets a null reply through unchanged.
        return (String)mapper.apply(sa);
    }
    
    @Override
    public int getStatus(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"192614"))
        {
            return ((Integer)change.ipc$dispatch("192614",new Object[]{this})).intValue();
        }
        SparseArray sa = new SparseArray<Object>();
        sa.put(0,6);
        Object _res = mapper.apply(sa);
        // Code 6 for status and 7 for getCode both reply with an Integer, so a mismatch in these
        // numbers between the two sides would pass the cast and return the other value.
        return _res==null?0:((Integer)_res).intValue();
    }
}
