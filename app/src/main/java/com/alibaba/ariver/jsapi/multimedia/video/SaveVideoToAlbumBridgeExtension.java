package com.alibaba.ariver.jsapi.multimedia.video;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class SaveVideoToAlbumBridgeExtension implements BridgeExtension {

    public Object saveVideoToPhotosAlbum(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object saveVideoToPhotosAlbum(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }
}
