/*
 * Declares the calls that hand the container's monitoring data to the host: launch points, alarms
 * with a success flag and error code and message, stats, counters and timings for preload, JS
 * APIs, components and resource caching. Most calls take a TriverLaunchPointer, which ties the
 * report to one launch, while the alarm, counter, page-launch and cache calls name their module,
 * app or plugin directly.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;

/** Sends the container's app-monitor points, alarms and stats; the host sets it. */
public interface ITriverAppMonitorProxy extends Proxiable {

    void commitTriverLaunch(TriverLaunchPointer pointer);

    void trackAlarm(boolean success, String module, String point, String errorCode, String errorMsg, String args);

    void trackStat(String point, TriverLaunchPointer pointer);

    /**
     * This overload needs no launch pointer; the caller supplies its own dimensions and measures
     * as JSON.
     */
    void trackStat(String module, String point, JSONObject dimensions, JSONObject measures);

    void trackCounter(String module, String point, int value, String arg);

    void commitPageLaunch(String url, boolean success);

    void commitTRiverPreloadPerf(TriverLaunchPointer pointer, String type, boolean success, long cost, int errorCode);

    void commitTriverJSAPI(TriverLaunchPointer pointer, String api, double cost, String result);

    void commitMajorAPIAlarm(boolean success, App app, String api, String errorCode, String errorMsg, JSONObject params);

    void commitTriverComponent(TriverLaunchPointer pointer, String component, String result);

    void commitTriverResourceCache(AppModel appModel, String url, String source, boolean hit, boolean fromCache, boolean success);

    /**
     * Takes the same cache flags as the call above, but the report is keyed by a plugin's model
     * instead of an app's.
     */
    void commitTriverPluginResourceCache(PluginModel pluginModel, String url, String source, boolean hit, boolean fromCache, boolean success);
}
