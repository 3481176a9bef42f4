// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.multimedia.audio): the kernel is not had here.
package com.alibaba.ariver.jsapi.multimedia.audio;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class BackGroundAudioBridgeExtension implements BridgeExtension {

    public Object startMonitorBackgroundAudio(BridgeCallback p0) { return null; }

    public Object stopMonitorBackgroundAudio(BridgeCallback p0) { return null; }

    public Object getBackgroundAudioOption(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object setBackgroundAudioOption(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object playBackgroundAudio(String p0, Boolean p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, String p9, Boolean p10, Boolean p11, JSONObject p12, BridgeCallback p13) { return null; }

    public Object pauseBackgroundAudio(JSONObject p0, BridgeCallback p1) { return null; }

    public Object stopBackgroundAudio(JSONObject p0, BridgeCallback p1) { return null; }

    public Object seekBackgroundAudio(Integer p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object getBackgroundAudioPlayerState(JSONObject p0, BridgeCallback p1) { return null; }

    public Object getAudioPlayStateRecord(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object getBackgroundAudioOption(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }

    public Object setBackgroundAudioOption(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }

    public Object playBackgroundAudio(String p0, Boolean p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, String p9, Boolean p10, Boolean p11, org.json.JSONObject p12, BridgeCallback p13) { return null; }

    public Object pauseBackgroundAudio(org.json.JSONObject p0, BridgeCallback p1) { return null; }

    public Object stopBackgroundAudio(org.json.JSONObject p0, BridgeCallback p1) { return null; }

    public Object seekBackgroundAudio(Integer p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }

    public Object getBackgroundAudioPlayerState(org.json.JSONObject p0, BridgeCallback p1) { return null; }

    public Object getAudioPlayStateRecord(String p0, org.json.JSONObject p1, BridgeCallback p2) { return null; }
}
