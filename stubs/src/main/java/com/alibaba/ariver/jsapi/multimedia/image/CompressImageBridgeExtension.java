// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.multimedia.image): the kernel is not had here.
package com.alibaba.ariver.jsapi.multimedia.image;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class CompressImageBridgeExtension implements BridgeExtension {

    public Object compressImage(String[] p0, Integer p1, Integer p2, Integer p3, Integer p4, String p5, String p6, String p7, JSONObject p8, BridgeCallback p9) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object compressImage(String[] p0, Integer p1, Integer p2, Integer p3, Integer p4, String p5, String p6, String p7, org.json.JSONObject p8, BridgeCallback p9) { return null; }
}
