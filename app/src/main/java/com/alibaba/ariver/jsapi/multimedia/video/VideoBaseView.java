/*
 * Video view operations such as playback, seeking, mute, rate, full screen, messages and
 * rendering, each taking a JSONObject, a map or a string, mostly with a BridgeCallback. Every
 * method returns null and leaves its callback uncalled, so callers get no result through either
 * path.
 */
package com.alibaba.ariver.jsapi.multimedia.video;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

public class VideoBaseView {

    public Object setConfig(Map<String,String> p0) { return null; }

    public Object startPlay(JSONObject p0, BridgeCallback p1) { return null; }

    /**
     * Takes only a callback, so the call carries no options; stopPlay and exitFullScreen have the
     * same shape.
     */
    public Object pausePlay(BridgeCallback p0) { return null; }

    public Object seekTo(JSONObject p0, BridgeCallback p1) { return null; }

    public Object setMute(JSONObject p0, BridgeCallback p1) { return null; }

    public Object stopPlay(BridgeCallback p0) { return null; }

    public Object sendDanmu(JSONObject p0, BridgeCallback p1) { return null; }

    public Object setPlayRate(JSONObject p0, BridgeCallback p1) { return null; }

    public Object enterFullScreen(JSONObject p0, BridgeCallback p1) { return null; }

    public Object exitFullScreen(BridgeCallback p0) { return null; }

    public Object sendMessage(String p0, JSONObject p1, BridgeCallback p2) { return null; }

    public Object renderView(JSONObject p0, BridgeCallback p1) { return null; }
}
