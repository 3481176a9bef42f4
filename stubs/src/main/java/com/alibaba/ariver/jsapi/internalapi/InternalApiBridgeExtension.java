// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.internalapi): the kernel is not had here.
package com.alibaba.ariver.jsapi.internalapi;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;

/**
 * internalAPI only returns null and never calls back, unlike the kernel's extension.
 */
public class InternalApiBridgeExtension implements BridgeExtension {

    public Object internalAPI(JSONObject p0, BridgeCallback p1, Page p2, ApiContext p3, String p4) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
