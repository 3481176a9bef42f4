/*
 * Returns one string value from a named configuration group through IConfigProxy, wrapped as
 * {"value": ...}. A result is always produced, falling back to an empty string when the group, key
 * or lookup is missing or fails.
 */
package com.alibaba.triver.alibaba.api.orange;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.Map;

/**
 * 获取云端指定配置的BridgeExtension实现类
 */
public class OrangeConfigBridgeExtension implements BridgeExtension {

    /**
     * The returned JSONObject is sent back to the caller as the action's response.
     */
    @ActionFilter
    @AutoCallback
    public JSONObject orange(@BindingParam(value = "group") String group,
                             @BindingParam(value = "key") String key) {
        String value = "";
        try{
            // A null map for an unknown group leaves value as "".
            Map<String, String> orangeConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup(group);
            if (orangeConfig != null){
                // A missing key and an empty value both yield "".
                value = !TextUtils.isEmpty(orangeConfig.get(key)) ? orangeConfig.get(key) : "";
                // Logs at error level in the form group:key:value, for example "g:k:v".
                RVLogger.e("OrangeConfigBridgeExtension",group+":"+ key+":"+value);
            }

        }catch (Exception e){
            // Exceptions, including a missing proxy, are only printed, and the caller still
            // receives {"value": ""}.
            e.printStackTrace();
        }
        JSONObject result = new JSONObject();
        result.put("value",value);
        return result;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
