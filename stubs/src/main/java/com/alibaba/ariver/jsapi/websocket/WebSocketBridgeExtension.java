// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.websocket): the kernel is not had here.
package com.alibaba.ariver.jsapi.websocket;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Each handler only returns null, opening no socket and calling no callback, unlike the kernel's
 * extension.
 */
public class WebSocketBridgeExtension implements BridgeExtension {

    public Object connectSocket(App p0, Page p1, String p2, JSONObject p3, String p4, Boolean p5, JSONArray p6, JSONObject p7, Boolean p8, JSONObject p9, BridgeCallback p10) { return null; }

    public Object sendSocketMessage(App p0, Page p1, String p2, String p3, Boolean p4, Boolean p5) { return null; }

    public Object closeSocket(App p0, Page p1, String p2, Boolean p3) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
