/*
 * Answers the embedInWeex bridge call with a JSON object holding one boolean, taken from the
 * calling App's scene params. The extension keeps no state, and its lifecycle hooks do nothing.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EmbedInWeexBridgeExtension implements BridgeExtension {

    static {
        ReportUtil.addClassCallTime(-2043110315);
        ReportUtil.addClassCallTime(1806634212);
    }

    @ActionFilter
    public void embedInWeex(@BindingNode(App.class)App app,
                                          @BindingCallback BridgeCallback bridgeCallback) {
        JSONObject jsonObject = new JSONObject();
        // Both branches write the key, so the response always contains embedInWeex. It is false
        // whenever the scene flag is not true, and callers never have to check whether it is
        // absent.
        if (app.getSceneParams().getBoolean("embedInWeex")) {
            jsonObject.put("embedInWeex", true);
        } else {
            jsonObject.put("embedInWeex", false);
        }
        bridgeCallback.sendJSONResponse(jsonObject);
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onFinalized() {

    }

    /**
     * Nothing to set up, since each call reads everything it needs from the App passed in.
     */
    @Override
    public void onInitialized() {

    }
}
