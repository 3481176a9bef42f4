// Stand-in for the analytics SDK's manager (com.alibaba.analytics): the SDK and its upload server are not had here.
package com.alibaba.analytics;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the analytics session: init notes when it began ("session_timestamp", milliseconds).
 * No user is signed in to it here, so getUid answers null; nothing waits on its start-up lock.
 */
public class AnalyticsMgr {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();
    private static volatile Context context;
    /** Whether the SDK logs verbosely; off unless the app turns it on. */
    public static volatile boolean isDebug;

    public static synchronized void init(Context c) {
        if (context != null || c == null) return;
        context = c.getApplicationContext() == null ? c : c.getApplicationContext();
        VALUES.put("session_timestamp", String.valueOf(System.currentTimeMillis()));
    }

    public static String getValue(String key) {
        return key == null ? null : VALUES.get(key);
    }

    public static String getUid() {
        return null;
    }

    public static void notifyWaitLocked() {
    }
}
