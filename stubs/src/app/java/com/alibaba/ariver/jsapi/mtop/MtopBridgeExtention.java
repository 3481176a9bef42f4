// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.mtop): the kernel is not had here.
package com.alibaba.ariver.jsapi.mtop;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

public class MtopBridgeExtention implements BridgeExtension {

    /**
     * In this stub it returns null and never calls the callback; the kernel's extension sends the
     * request and answers through the BridgeCallback.
     */
    public Object sendMtop(String p0, String p1, Boolean p2, String p3, String p4, String p5, Integer p6, JSONObject p7, JSONObject p8, JSONObject p9, Integer p10, String p11, String p12, String p13, String p14, String p15, Boolean p16, App p17, ApiContext p18, BridgeCallback p19) { return null; }

    public Object isSupportAccountSite(String p0, BridgeCallback p1) { return null; }

    public Object sendMtopImpl(String p0, String p1, Boolean p2, Object p3, String p4, String p5, int p6, JSONObject p7, JSONObject p8, JSONObject p9, int p10, String p11, String p12, String p13, String p14, String p15, Boolean p16, AppNode p17, DefaultApiContext p18, BridgeCallback p19, AppModel p20) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
