// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.multimedia.image): the kernel is not had here.
package com.alibaba.ariver.jsapi.multimedia.image;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class ChooseImageBridgeExtension implements BridgeExtension {

    public Object chooseImage(String[] p0, String[] p1, Integer p2, JSONObject p3, BridgeCallback p4) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object chooseImage(String[] p0, String[] p1, Integer p2, org.json.JSONObject p3, BridgeCallback p4) { return null; }
}
