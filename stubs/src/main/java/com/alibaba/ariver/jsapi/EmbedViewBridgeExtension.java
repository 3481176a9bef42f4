// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi): the kernel is not had here.
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class EmbedViewBridgeExtension implements BridgeExtension {

    /**
     * These three are empty here and never answer their callbacks, unlike the kernel's versions.
     */
    public void render(String element,   JSONObject props,   JSONObject data,   String version,   BridgeCallback bridgeCallback,   Page page) { }

    public BridgeResponse remove(String element,  String version,  BridgeCallback bridgeCallback,  Page page) { return null; }

    public Object sendMessage(String p0, String p1, JSONObject p2, String p3, BridgeCallback p4, Page p5) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
