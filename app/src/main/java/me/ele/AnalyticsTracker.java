package me.ele;

import java.util.Map;

import me.ele.base.utils.LogUtils;

/**
 * Records the login screens' analytics events (an event name with its properties) to the log.
 */
public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    private AnalyticsTracker() {
    }

    public static void trackEvent(String event, Map<String, Object> props) {
        LogUtils.d(TAG, event + " " + props);
    }

    /** The outcome of a sign-in through the named channel. */
    public static void trackLogin(String channel, boolean success) {
        LogUtils.d(TAG, "login " + channel + " success=" + success);
    }

    public static void trackThirdPartyLogin(String channel, boolean success) {
        trackLogin(channel, success);
    }

    public static void track(String key, boolean success) {
        trackLogin(key, success);
    }
}
