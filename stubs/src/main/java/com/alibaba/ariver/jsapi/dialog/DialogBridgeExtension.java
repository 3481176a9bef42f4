// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.dialog): the kernel is not had here.
package com.alibaba.ariver.jsapi.dialog;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONArray;

/**
 * Each dialog handler only returns null, showing nothing and never answering the callback, unlike
 * the kernel's extension.
 */
public class DialogBridgeExtension implements BridgeExtension {

    public Object agreementConfirm(App p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, JSONArray p8, BridgeCallback p9) { return null; }

    public Object alert(Page p0, String p1, String p2, String p3, String p4, String p5, String p6, BridgeCallback p7) { return null; }

    public Object confirm(Page p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, BridgeCallback p8) { return null; }

    public Object prompt(Page p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, BridgeCallback p8) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
