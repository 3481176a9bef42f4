// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.multimedia.image): the kernel is not had here.
package com.alibaba.ariver.jsapi.multimedia.image;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class PreviewImageBridgeExtension implements BridgeExtension {

    public Object imageViewer(String[] p0, Integer p1, JSONObject p2, BridgeCallback p3) { return null; }

    public Object mediaBrowser(String[] p0, Integer p1, JSONObject p2, BridgeCallback p3) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object imageViewer(String[] p0, Integer p1, org.json.JSONObject p2, BridgeCallback p3) { return null; }

    public Object mediaBrowser(String[] p0, Integer p1, org.json.JSONObject p2, BridgeCallback p3) { return null; }
}
