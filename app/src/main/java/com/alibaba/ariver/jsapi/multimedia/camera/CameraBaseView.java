/*
 * Camera view operations that take a fastjson JSONObject, a map or a string, mostly with a
 * BridgeCallback. Every method returns null without reading its arguments or calling the callback.
 */
package com.alibaba.ariver.jsapi.multimedia.camera;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

public class CameraBaseView {

    public Object setConfig(Map<String,String> p0) { return null; }

    public Object takePhoto(JSONObject p0, BridgeCallback p1) { return null; }

    public Object startRecord(JSONObject p0, BridgeCallback p1) { return null; }

    public Object stopRecord(BridgeCallback p0) { return null; }

    public Object checkHasHeadSet(BridgeCallback p0) { return null; }

    public Object sendMessage(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object renderCameraView(JSONObject p0, BridgeCallback p1) { return null; }
}
