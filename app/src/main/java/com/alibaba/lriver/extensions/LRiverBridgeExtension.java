/*
 * Tells a page whether its app is enabled for LRiver UI, using the same LRiverUIConfig gate that
 * setCustomPopMenu checks.
 */
package com.alibaba.lriver.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.config.LRiverUIConfig;

public class LRiverBridgeExtension implements BridgeExtension {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ThreadType(ExecutorType.UI)
    @ActionFilter
    public void isInLRiverUi(@BindingNode(App.class) App app, @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback bridgeCallback) {
        // With no app, no response is sent.
        if (app == null) {
            return;
        }
        boolean enableUse = LRiverUIConfig.enableUse(app.getAppId());
        JSONObject result = new JSONObject();
        // success is always true; the gate's answer goes in result. For example, a disabled app
        // gets {"success":true,"result":false}.
        result.put("success", true);
        result.put("result", enableUse);
        // The response is sent only when a callback was bound.
        if(bridgeCallback!= null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse(result));
        }

    }

    @Override
    public Permission permit() {
        return null;
    }
}
