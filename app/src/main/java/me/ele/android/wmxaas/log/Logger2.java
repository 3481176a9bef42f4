package me.ele.android.wmxaas.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

import me.ele.base.log.LogUtil2;

/**
 * Log lines and monitor points of the xaas engine and its cart actions. A status code of 1
 * (or "1") counts as success; any other code is committed as a failure with its message and arg.
 */
public class Logger2 {

    private static final String TAG = "WMXaas";
    private static final String MODULE = "wmxaas";

    public static void log(String tag, String msg) {
        LogUtil2.error(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LogUtil2.info(tag, msg);
    }

    public static void logPluginEvent(String pluginName, String event) {
        LogUtil2.info(TAG, "plugin " + pluginName + ": " + event);
    }

    public static void logRouteError(String route, String msg) {
        LogUtil2.error(TAG, "route " + route + ": " + msg);
    }

    public static void log(int code, String msg, String arg) {
        commit("action", code, msg, arg);
    }

    public static void report(int code, String msg, String arg) {
        commit("action", code, msg, arg);
    }

    public static void reportStatus(int code, String msg, String arg) {
        commit("status", code, msg, arg);
    }

    public static void reportServiceRun(int code, String msg, String service) {
        commit("serviceRun", code, msg, service);
    }

    public static void reportPluginRun(int code, String msg, String pluginName) {
        commit("pluginRun", code, msg, pluginName);
    }

    public static void reportPluginSuccess(String code, String pluginName) {
        commit("pluginSuccess", "1".equals(code) ? 1 : 0, "", pluginName);
    }

    public static void reportDuplicatePlugin(String code, String pluginName) {
        commit("duplicatePlugin", "1".equals(code) ? 1 : 0, "", pluginName);
    }

    public static void trackRoute() {
        AppMonitor.Alarm.commitSuccess(MODULE, "route");
    }

    private static void commit(String point, int code, String msg, String arg) {
        if (code == 1) {
            AppMonitor.Alarm.commitSuccess(MODULE, point, arg);
        } else {
            LogUtil2.error(TAG, point + " " + code + ": " + msg + " " + arg);
            AppMonitor.Alarm.commitFail(MODULE, point, arg, String.valueOf(code), msg);
        }
    }
}
