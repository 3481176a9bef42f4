package com.lorradex.imageloader;

import com.lorradex.handler.AppLog;

import org.json.JSONObject;

/**
 * The SDK's stats event channel: each event goes out under its name with its JSON payload. The
 * stats server is not part of this build, so events are handed to the SDK log.
 */
public class EventTracker2 {
    private static final EventTracker2 INSTANCE = new EventTracker2();

    public static EventTracker2 getInstance() {
        return INSTANCE;
    }

    public void track(String event, JSONObject payload) {
        AppLog.logDebug("EventTracker2", event + " " + (payload == null ? "{}" : payload.toString()));
    }
}
