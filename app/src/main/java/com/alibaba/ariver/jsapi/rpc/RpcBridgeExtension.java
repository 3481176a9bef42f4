/*
 * A BridgeExtension with a single rpc handler taking fifteen parameters: strings, Boolean flags
 * and an Integer, two JSONObjects, an App and a Page, and a BridgeCallback. The handler returns
 * null without using them, and the lifecycle hooks and permit() are empty or return null.
 */
package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class RpcBridgeExtension implements BridgeExtension {

    public Object rpc(String p0, Boolean p1, Boolean p2, String p3, JSONObject p4, String p5, JSONObject p6, Boolean p7, Boolean p8, Integer p9, Boolean p10, String p11, App p12, Page p13, BridgeCallback p14) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
