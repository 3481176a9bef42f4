/*
 * Answers a page's request for container timing values that were saved in the app's scene params.
 * It renames L_RIVER_AppInit to appcreate and L_RIVER_LoadUrl to loadrequest.
 */
package com.alibaba.lriver.extensions;

import android.os.Bundle;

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
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class ContainerTimeExtension implements BridgeExtension {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ThreadType(ExecutorType.UI)
    @ActionFilter
    public void getContainerTime(@BindingNode(App.class) App app, @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback bridgeCallback) {
        // With no app, no response is sent at all.
        if(app == null){
            return;
        }
        JSONObject json = new JSONObject();
        Bundle apiContextBundle = app.getSceneParams();
        // When there are no scene params, an empty JSON object is still sent. A key missing from
        // the bundle gives a null value for that field.
        if (apiContextBundle != null) {
            String appInit = apiContextBundle.getString("L_RIVER_AppInit");
            String loadrequest = apiContextBundle.getString("L_RIVER_LoadUrl");
            json.put("appcreate", appInit);
            json.put("loadrequest", loadrequest);
            RVLogger.d("LRiver_", "LRiverEventTrackerProxy " + json);
        }

        // The response is sent through the callback only, and only if one was bound.
        if(bridgeCallback!= null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse(json));
        }

    }

    @Override
    public Permission permit() {
        return null;
    }
}
