// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.app): the kernel is not had here.
package com.alibaba.ariver.jsapi.app;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.concurrent.Executor;

public class WindowBridgeExtension implements BridgeExtension {

    /**
     * All four are empty here, returning null; pushWindow never calls back, unlike the kernel's.
     */
    public Object getRunScene(App p0) { return null; }

    public Object pushWindow(String p0, JSONObject p1, Page p2, App p3, Executor p4, BridgeCallback p5) { return null; }

    public Object popTo(App p0, String p1, String p2, JSONObject p3, Integer p4) { return null; }

    public Object popWindow(App p0, JSONObject p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
