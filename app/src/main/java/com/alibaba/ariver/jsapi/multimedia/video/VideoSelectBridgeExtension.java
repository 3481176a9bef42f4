package com.alibaba.ariver.jsapi.multimedia.video;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class VideoSelectBridgeExtension implements BridgeExtension {

    public Object chooseVideo(String[] p0, String[] p1, Boolean p2, Boolean p3, Integer p4, Boolean p5, JSONObject p6, BridgeCallback p7) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object chooseVideo(String[] p0, String[] p1, Boolean p2, Boolean p3, Integer p4, Boolean p5, org.json.JSONObject p6, BridgeCallback p7) { return null; }
}
