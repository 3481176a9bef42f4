// Stand-in for the behaviour-event channel's client (com.taobao.highway.HighwayClient).
package com.taobao.highway;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Queues events for the server; with no server reachable they stay queued (the oldest are dropped past 200). */
public class HighwayClient {
    private static final int MAX = 200;
    private final List<String> queue = new ArrayList<>();

    public synchronized void sendEvent(String eventName, JSONObject params, String solutionId, String trigger) {
        if (queue.size() >= MAX) {
            queue.remove(0);
        }
        queue.add(eventName + "|" + solutionId + "|" + trigger + "|" + params);
    }

    /** Queues the events of a scene, as sendEvent does. */
    public synchronized void sendSceneEvents(String sceneName, String trigger) {
        if (queue.size() >= MAX) {
            queue.remove(0);
        }
        queue.add(sceneName + "|" + trigger);
    }

    /** Queues an event; instant asks for it to be sent at once, which cannot happen without a server. */
    public synchronized void sendEvent(String eventName, boolean instant, JSONObject params) {
        sendEvent(eventName, params, null, instant ? "instant" : null);
    }

    public synchronized void sendEvent(String eventName, JSONObject params) {
        sendEvent(eventName, params, null, null);
    }

    /** Queues a request to send the batched events of this name. */
    public synchronized void sendBatchEvents(String eventName) {
        sendSceneEvents(eventName, "batch");
    }

    public synchronized void sendSceneEvents(String sceneName) {
        sendSceneEvents(sceneName, null);
    }
}
