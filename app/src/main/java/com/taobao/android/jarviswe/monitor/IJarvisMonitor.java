package com.taobao.android.jarviswe.monitor;

import java.util.Map;

/** Where the engine's performance figures and user-track events go. */
public interface IJarvisMonitor {
    void commitWallePerformance(String eventName, Map<String, String> dimensions, Map<String, Double> measures);

    void walleTotalTimeReport(String eventName, String taskName, long beforeCall, long total);

    void commitUT(String pageName, int eventId, String arg0, String arg1, String arg2, Map<String, String> map);
}
