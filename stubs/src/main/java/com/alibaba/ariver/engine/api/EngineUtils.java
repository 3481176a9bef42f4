// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * Reaches an app's worker and sends events to its pages. No engine runs here, so an engine has
 * no worker and a sent event reaches no page: nothing answers it.
 */
public class EngineUtils {

    public static Worker getWorker(RVEngine engine) {
        return null;
    }

    public static void sendToRender(Render render, Worker worker, String event, JSONObject data, SendToRenderCallback callback) {
    }

    public static void sendToRender(Render render, String event, JSONObject data, SendToRenderCallback callback) {
        sendToRender(render, null, event, data, callback);
    }

    public static String getWorkerId(Render p0) { return null; }

    public static Object sendPushWorkMessage(Render p0, Worker p1, String p2, JSONObject p3, SendToWorkerCallback p4) { return null; }

    public static Object getUserAgentSuffix() { return null; }
}
