// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.worker): the kernel is not had here.
package com.alibaba.ariver.jsapi.worker;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;

/**
 * Each handler only returns null, starting no worker and posting nothing, unlike the kernel's
 * extension.
 */
public class WorkerBridgeExtension implements BridgeExtension {

    public Object registerWorker(Page p0, ApiContext p1, BridgeCallback p2, String p3) { return null; }

    public Object postMessage(Page p0, JSONObject p1, String p2) { return null; }

    public Object loadPlugin(String p0, String p1, App p2, ApiContext p3) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
