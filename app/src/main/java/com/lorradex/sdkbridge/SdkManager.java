/*
 * Implements Manager by sending each request as a SparseArray to one managerFunction, with key
 * -99999987 holding the request code, and then converting the reply. createLoader expects a
 * Function and wraps it in SdkLoader. findFunction returns the reply only if it is a Function.
 * values wraps a SparseArray reply through ValueSetBuilder.
 */
package com.lorradex.sdkbridge;

import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.Loader;
import com.bykv.vk.openvk.api.proto.Manager;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;

import java.util.function.Function;

/**
 * Manager 的桥接类
 */
@VersionInfo(value = {0,1,855,23})
public class SdkManager implements Manager {
    private static transient IpChange $ipChange;

    public final Function<SparseArray<Object>, Object> managerFunction;
    public SdkManager(Function<SparseArray<Object>, Object> managerFunction) {
        // A null function is replaced by ValueSetBuilder.defaultValueFunction, so the methods
        // below call managerFunction without a null check.
        this.managerFunction = managerFunction==null?ValueSetBuilder.defaultValueFunction:managerFunction;
    }

    @Override
    public Loader createLoader(Context loadContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214486")) {
            return (Loader) ipChange.ipc$dispatch("214486", new Object[]{this, loadContext});
        }
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(-99999987, -999800);
        sparseArray.put(-998000, loadContext);
        // Key -99999985 gets Function.class here, while SdkLoader later puts Void.class under the
        // same key for its own requests.
        sparseArray.put(-99999985, Function.class);
        //把结果封装成Loader
        return new SdkLoader((Function<SparseArray<Object>, Void>) managerFunction.apply(sparseArray));
    }

    public Function<SparseArray<Object>,Object> findFunction(int eventId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214488")) {
            return (Function<SparseArray<Object>, Object>) ipChange.ipc$dispatch("214488", new Object[]{this, eventId});
        }
        SparseArray<Object> sparseArray = new SparseArray<>();
        //设置id,为1时使用999801,其余等于传入值
        sparseArray.put(-99999987,eventId==1?999801:eventId);
        // Only a Function reply is returned; anything else, null included, gives null, so callers
        // must check the result.
        Object result = managerFunction.apply(sparseArray);
        if(result instanceof Function){
            return (Function<SparseArray<Object>, Object>) result;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214487")) {
            return (ValueSet) ipChange.ipc$dispatch("214487", new Object[]{this});
        }
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(-99999987,-99999986);
        Object result = managerFunction.apply(sparseArray);
        // A reply that is not a SparseArray makes values() return null rather than an empty
        // ValueSet.
        if(result instanceof SparseArray){
            return ValueSetBuilder.wrap((SparseArray<Object>) result).build();
        }
        return null;
    }
}
