/*
 * Exposes one bridge action, getAppToken, which answers with the device identifier that UTDevice
 * derives from the application context, stored under "appToken". The lifecycle hooks and permit
 * only consult the $ipChange hook; otherwise they do nothing or return null.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;

public class AliAppTokenBridgeExtension implements BridgeExtension {
    private static transient IpChange $ipChange;

    @Override
    public Permission permit(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171191")) {
            return (Permission)ipChange.ipc$dispatch("171191", new Object[]{this});
        }

        // No Permission object is supplied for this extension.
        return null;
    }

    @Override
    public void onInitialized(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171189")) {
            ipChange.ipc$dispatch("171189", new Object[]{this});
            return;
        }

    }

    @Override
    public void onFinalized(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171187")) {
            ipChange.ipc$dispatch("171187", new Object[]{this});
            return;
        }

    }


    @ActionFilter
    public void getAppToken(@BindingParam("appName") String appName,
                            @BindingParam("appKey") String appKey, @BindingCallback BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171178")) {
            ipChange.ipc$dispatch("171178", new Object[]{this, appName, appKey, callback});
            return;
        }

        // The context comes from the RVEnvironmentService proxy. Any Exception from obtaining it
        // or from getUtdid skips the success response, including a NullPointerException when the
        // proxy is absent.
        JSONObject result = new JSONObject();
        try{
            result.put("appToken", UTDevice.getUtdid(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
            callback.sendJSONResponse(result,false);
        }catch (Exception e){
            // Every failure is reported with the same error code 5 and message, so callers cannot
            // tell which step failed.
            callback.sendBridgeResponse(BridgeResponse.newError(5, "get utdid fail"));
        }
    }

}
