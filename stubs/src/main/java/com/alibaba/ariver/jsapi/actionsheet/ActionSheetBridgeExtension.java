// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.actionsheet): the kernel is not had here.
package com.alibaba.ariver.jsapi.actionsheet;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONArray;

public class ActionSheetBridgeExtension implements BridgeExtension {

    /**
     * Empty here, never calling back, unlike the kernel's version.
     */
    public Object actionSheet(ApiContext p0, Page p1, String p2, String p3, JSONArray p4, JSONArray p5, BridgeCallback p6) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
