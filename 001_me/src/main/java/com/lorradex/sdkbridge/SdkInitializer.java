/*
 * Implements Initializer by turning each interface call into a SparseArray request for one shared
 * eventFunction. Key -99999987 holds the request code: -999001 for init, -999002 for the success
 * check and -999000 for the manager. Besides the code, init adds the Context under -998000. It
 * then lets the ConfigHub named by the option string at key 261001 initialize from that array
 * before forwarding it. getManager wraps the function's reply in an SdkManager.
 */
package com.lorradex.sdkbridge;

import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.Initializer;
import com.bykv.vk.openvk.api.proto.Manager;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;

import java.util.function.Function;

/**
 * SDK 初始化器
 */
@VersionInfo(value = {0,1,855,72})
public class SdkInitializer implements Initializer {
    private static transient IpChange $ipChange;
    public final Function<SparseArray<Object>,Object> eventFunction;

    public SdkInitializer(Function<SparseArray<Object>, Object> eventFunction) {
        this.eventFunction = eventFunction;
    }

    @Override
    public void init(Context context, ValueSet option) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214512")) {
            ipChange.ipc$dispatch("214512", new Object[]{this, context, option});
            return;
        }
        // Any missing argument makes init a silent no-op, with no config set up and no event sent.
        if(eventFunction==null||option==null||context==null)return;
        SparseArray<Object> sparseArray = option.sparseArray();
        sparseArray.put(-99999987,-999001);
        sparseArray.put(-998000,context);
        //获取名称
        String name = option.stringValue(261001);
        ConfigHub<Object> configHub = ConfigHub.getConfig(name);
        //初始化配置
        configHub.initialize(sparseArray);
        //执行
        eventFunction.apply(sparseArray);
    }

    @Override
    public boolean isInitSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214513")) {
            return (Boolean) ipChange.ipc$dispatch("214513", new Object[]{this});
        }
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(-99999987,-999002);
        if(eventFunction!=null){
            Object result = eventFunction.apply(sparseArray);
            // Any non-Boolean reply, null included, counts as not initialized, and so does a null
            // eventFunction.
            if(result instanceof Boolean){
                return (Boolean) result;
            }
        }
        return false;
    }

    @Override
    public Manager getManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214511")) {
            return (Manager) ipChange.ipc$dispatch("214511", new Object[]{this});
        }
        if(eventFunction!=null){
            SparseArray<Object> sparseArray = new SparseArray<>();
            sparseArray.put(-99999987,-999000);
            //把结果封装成管理器
            return new SdkManager((Function<SparseArray<Object>, Object>) eventFunction.apply(sparseArray));
        }
        return null;
    }
}
