package me.ele.lxaas.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

import me.ele.base.log.LogUtil2;
import me.ele.lxaas.plugin.Plugin2;

/**
 * Log lines of the xaas engine and the services built on it, each under the caller's tag.
 */
public class XaasLogger {

    private XaasLogger() {
    }

    public static void info(String tag, String msg) {
        LogUtil2.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtil2.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil2.error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        LogUtil2.error(tag, msg);
    }

    /**
     * The error line carries the throwable's stack trace after the message.
     */
    public static void logError(String tag, String msg, Throwable throwable) {
        LogUtil2.error(tag, msg + "\n" + LogUtil2.getStackTrace(throwable));
    }

    private static final String MODULE = "lxaas";

    /**
     * Param check of a plugin: a success, or a failure naming the missing param.
     */
    public static void trackPlugin(boolean success, Plugin2 plugin, String param) {
        String name = plugin == null ? null : plugin.getName();
        if (success) {
            AppMonitor.Alarm.commitSuccess(MODULE, "pluginParam", name);
        } else {
            LogUtil2.warn(MODULE, "plugin " + name + " misses param " + param);
            AppMonitor.Alarm.commitFail(MODULE, "pluginParam", name, "-1", param);
        }
    }

    /**
     * Result of one action, with the scene it ran in.
     */
    public static void trackAction(boolean success, String action, String scene) {
        commit("action", success, action, scene);
    }

    /**
     * Result of one flow ("group/name"), with the scene it ran in.
     */
    public static void trackResult(boolean success, String flow, String scene) {
        commit("flow", success, flow, scene);
    }

    /**
     * Run time in ms of one action inside a flow.
     */
    public static void trackCost(String flow, String action, String scene, long cost) {
        AppMonitor.Counter.commit(MODULE, "actionCost", flow + "/" + action + " " + scene, cost);
    }

    /**
     * Run time in ms of one flow.
     */
    public static void trackDuration(String flow, String scene, long duration) {
        AppMonitor.Counter.commit(MODULE, "flowDuration", flow + " " + scene, duration);
    }

    /**
     * An action of a flow has finished.
     */
    public static void trackFinish(String flow, String action, String scene) {
        LogUtil2.info(MODULE, "finish " + flow + "/" + action + " " + scene);
    }

    private static void commit(String point, boolean success, String name, String scene) {
        String arg = name + " " + scene;
        if (success) {
            AppMonitor.Alarm.commitSuccess(MODULE, point, arg);
        } else {
            AppMonitor.Alarm.commitFail(MODULE, point, arg, "-1", "failed");
        }
    }
}
