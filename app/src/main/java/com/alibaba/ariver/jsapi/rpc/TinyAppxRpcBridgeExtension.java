/*
 * A BridgeExtension with one appxrpc handler taking a string, two JSONObjects, an App and a Page,
 * a BridgeCallback and an ApiContext. It returns null without using them, the lifecycle hooks do
 * nothing and permit() returns null.
 */
package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;

public class TinyAppxRpcBridgeExtension implements BridgeExtension {

    public Object appxrpc(String p0, JSONObject p1, JSONObject p2, App p3, Page p4, BridgeCallback p5, ApiContext p6) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
