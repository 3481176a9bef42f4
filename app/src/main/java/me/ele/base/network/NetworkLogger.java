/*
 * Passes the network library's logs and stats to the app's log utility and its analytics tracker.
 * onStat writes the full stat map to the log as JSON, then removes the header entries before
 * tracking. The static report methods build event maps that are tracked under the "network" or
 * "count" events. NetworkLogAdapter sends library log calls at their matching levels under the
 * Network module and Pizza tag. NetworkStatsReporter sends trace entries to the tracker.
 */
package me.ele.base.network;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.ConfigCallback;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.log.LogDelegate;
import me.ele.android.network.log.NetworkLog;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * pizza 日志转发。
 */
public class NetworkLogger implements ConfigCallback {

    public static final String MODULE_NAME = "Network";
    public static final String TAG_MTOP = "Mtop";
    public static final String TAG_PIZZA = "Pizza";

    @Override
    public void onStat(@NonNull HttpMetrics httpMetrics, HashMap<String, Object> map) {
        // Logs before the header keys are removed, so the local log keeps the request and response
        // headers but the tracked event does not.
        LogUtil2.log(MODULE_NAME, TAG_PIZZA, Log.INFO, JSON.toJSONString(map));
        // These removals change the caller's map itself, not a copy.
        map.remove("requestHeader");
        map.remove("responseHeader");
        reportMap(map);
    }

    /**
     * A null map is skipped. If tracking throws, the error message is stored under "error_domain"
     * and the send is tried once more.
     */
    public static void reportMap(HashMap<String, Object> map) {
        try {
            if (map != null) {
                sendToApfAnswers(map);
            }
        } catch (Throwable e) {
            map.put("error_domain", e.getMessage());
            sendToApfAnswers(map);
        }
    }

    private static void sendToApfAnswers(HashMap<String, Object> map) {
        // A shallow copy, so later changes to the caller's map do not alter the tracked event; the
        // value objects are still shared.
        HashMap<String, Object> eventMap = new HashMap<>(map);
        APFAnswers.getInstance().trackEvent("network", eventMap);
    }

    /**
     * Uses the same "count" event as reportCount; the only difference is the extra "throwable"
     * entry, which holds the Throwable object itself.
     */
    public static void reportError(String module, String event, String actionDesc, Throwable throwable) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("module", module);
        eventMap.put("tag", event);
        eventMap.put("msg", actionDesc);
        eventMap.put("throwable", throwable);
        APFAnswers.getInstance().trackEvent("count", eventMap);
    }

    public static void reportCount(String module, String event, String actionDesc) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("module", module);
        eventMap.put("tag", event);
        eventMap.put("msg", actionDesc);
        APFAnswers.getInstance().trackEvent("count", eventMap);
    }

    public static void reportNetwork(String event, HashMap<String, Object> objectMap, HashMap<String, String> stringsMap) {
        APFAnswers.getInstance().trackClickWithBuilder(MODULE_NAME, objectMap, stringsMap, "network", LogLevel2.Info);
        // String entries go in first and object entries are added after, so an object value
        // replaces a string value that has the same key in the logged map.
        HashMap<String, Object> logMap = new HashMap<>(stringsMap);
        logMap.putAll(objectMap);
        LogUtil2.logMap(MODULE_NAME, event, Log.INFO, logMap);
    }

    public static class NetworkLogAdapter implements LogDelegate {
        @Override
        public void info(String tag, String msg) {
            // Example: tag "Http" and message "timeout" are logged as "Http : timeout".
            LogUtil2.log(MODULE_NAME, TAG_PIZZA, Log.INFO, tag + " : " + msg);
        }

        @Override
        public void error(String tag, String msg) {
            LogUtil2.log(MODULE_NAME, TAG_PIZZA, Log.ERROR, tag + " : " + msg);
        }

        @Override
        public void debug(String tag, String msg) {
            LogUtil2.log(MODULE_NAME, TAG_PIZZA, Log.DEBUG, tag + " : " + msg);
        }

        @Override
        public void warn(String tag, String msg) {
            LogUtil2.log(MODULE_NAME, TAG_PIZZA, Log.WARN, tag + " : " + msg);
        }
    }

    public static class NetworkStatsReporter implements NetworkLog.TraceLogger {

        @Override
        public void log(String s, Map<String, Object> map, Map<String, String> map1) {
            // Both maps are copied into new HashMaps before tracking; the first argument is used
            // as the tracked module name.
            HashMap<String, Object> objectMap = new HashMap<>(map);
            HashMap<String, String> stringsMap = new HashMap<>(map1);
            APFAnswers.getInstance().trackClickWithBuilder(s, objectMap, stringsMap, "network", LogLevel2.Info);
        }
    }
}
