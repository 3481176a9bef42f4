// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.logging): the kernel is not had here.
package com.alibaba.ariver.jsapi.logging;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * handleLoggingAction only returns null and never calls back, unlike the kernel's extension.
 */
public class HandleLoggingActionBridgeExtension implements BridgeExtension {

    public Object handleLoggingAction(JSONObject p0, Page p1, BridgeCallback p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
