// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.multimedia.image): the kernel is not had here.
package com.alibaba.ariver.jsapi.multimedia.image;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class SaveImageToAlbumBridgeExtension implements BridgeExtension {

    public Object saveImageToPhotosAlbum(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object saveImageToPhotosAlbum(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }
}
