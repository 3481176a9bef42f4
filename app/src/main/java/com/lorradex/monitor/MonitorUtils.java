package com.lorradex.monitor;

import com.lorradex.imageloader.EventTracker2;

import org.json.JSONObject;

/**
 * Sends monitor events of the SDK's modules through the stats channel.
 */
public class MonitorUtils {

    public static void report(String eventName, JSONObject payload) {
        EventTracker2.getInstance().track(eventName, payload);
    }
}
