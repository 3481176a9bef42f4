package me.ele.im.util;

import me.ele.base.log.LogUtil2;

/**
 * Logs an IM routing event with its payload.
 */
public class EventLogger {
    private static final String TAG = "IMRouter";

    private EventLogger() {
    }

    public static void log(String event, String payload) {
        LogUtil2.info(TAG, event + ": " + payload);
    }
}
