// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.multimedia.audio): the kernel is not had here.
package com.alibaba.ariver.jsapi.multimedia.audio;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class ForeGroundAudioBridgeExtension implements BridgeExtension {

    public Object startMonitorForegroundAudio(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object stopMonitorForegroundAudio(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object getForegroundAudioOption(String p0, String p1, JSONObject p2, BridgeCallback p3) { return null; }

    public Object setForegroundAudioOption(String p0, String p1, JSONObject p2, BridgeCallback p3) { return null; }

    public Object playForegroundAudio(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object pauseForegroundAudio(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object stopForegroundAudio(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object seekForegroundAudio(String p0, Integer p1, JSONObject p2, BridgeCallback p3) { return null; }

    public Object destroyForegroundAudio(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object startMonitorForegroundAudio(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }

    public Object stopMonitorForegroundAudio(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }

    public Object getForegroundAudioOption(String p0, String p1, org.json.JSONObject p2, BridgeCallback p3) { return null; }

    public Object setForegroundAudioOption(String p0, String p1, org.json.JSONObject p2, BridgeCallback p3) { return null; }

    public Object playForegroundAudio(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }

    public Object pauseForegroundAudio(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }

    public Object stopForegroundAudio(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }

    public Object seekForegroundAudio(String p0, Integer p1, org.json.JSONObject p2, BridgeCallback p3) { return null; }

    public Object destroyForegroundAudio(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }
}
