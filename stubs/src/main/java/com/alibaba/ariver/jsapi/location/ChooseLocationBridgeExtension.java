// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.location): the kernel is not had here.
package com.alibaba.ariver.jsapi.location;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;

/**
 * beehiveGetPOI only returns null and never calls back, unlike the kernel's extension.
 */
public class ChooseLocationBridgeExtension implements BridgeExtension {

    public Object beehiveGetPOI(ApiContext p0, App p1, Page p2, JSONObject p3, BridgeCallback p4) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
