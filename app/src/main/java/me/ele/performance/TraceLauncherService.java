/*
 * Plugin entry point: init takes the trace flags and build id, and getTraceCanaryService hands out
 * the listener service.
 */
package me.ele.performance;

import android.app.Application;

/**
 * TraceCanary插件的入口Service
 */
public interface TraceLauncherService {
    void init(final Application application, boolean isTraceEnable, boolean isTraceDebug,
                     boolean isTraceGray, boolean isLaunchCheck, String mtlBuildId);

    TraceCanaryService getTraceCanaryService();
}
