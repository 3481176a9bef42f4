// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.multimedia.audio): the kernel is not had here.
package com.alibaba.ariver.jsapi.multimedia.audio;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class AudioRecordBridgeExtension implements BridgeExtension {

    public Object startMonitorBackgroundAudio(Integer p0, Integer p1, Integer p2, String p3, Integer p4, Integer p5, Integer p6, Integer p7, String p8, String p9, JSONObject p10, BridgeCallback p11) { return null; }

    public Object stopAudioRecord(JSONObject p0, BridgeCallback p1) { return null; }

    public Object pauseAudioRecord(JSONObject p0, BridgeCallback p1) { return null; }

    public Object resumeAudioRecord(JSONObject p0, BridgeCallback p1) { return null; }

    public Object getAvailableAudioSources(JSONObject p0, BridgeCallback p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }

    public Object startMonitorBackgroundAudio(Integer p0, Integer p1, Integer p2, String p3, Integer p4, Integer p5, Integer p6, Integer p7, String p8, String p9, org.json.JSONObject p10, BridgeCallback p11) { return null; }

    public Object stopAudioRecord(org.json.JSONObject p0, BridgeCallback p1) { return null; }

    public Object pauseAudioRecord(org.json.JSONObject p0, BridgeCallback p1) { return null; }

    public Object resumeAudioRecord(org.json.JSONObject p0, BridgeCallback p1) { return null; }

    public Object getAvailableAudioSources(org.json.JSONObject p0, BridgeCallback p1) { return null; }
}
