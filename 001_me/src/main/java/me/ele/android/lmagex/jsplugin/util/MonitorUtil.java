/*
 * Builds and sends one monitoring event for a JS execution. commitExecuteJSEvent puts the scene,
 * template, event and error code in tags, success and cost in metrics, and any stack trace in
 * extras. It then passes them to reportEvent, which forwards them to the Reporter configured on
 * LJSManager.
 */
package me.ele.android.lmagex.jsplugin.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.adapter.Reporter;
import me.ele.android.ljsmanager.bridge.LJSLog;

public class MonitorUtil {

    public static void commitExecuteJSEvent(String sceneNames, String templateNames, String eventNames, long costTimes, String errCode, Throwable throwable) {
        try {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("sceneName", sceneNames);
            tags.put("templateName", templateNames);
            tags.put("eventName", eventNames);
            tags.put("errorCode", errCode);
            HashMap<String, Number> metrics = new HashMap<String, Number>();
            // Success only when errCode is exactly "0", so null or any other code counts as
            // failure; for example "0" gives success 1 and level "info", while "-1" gives 0 and
            // "error".
            boolean success = TextUtils.equals(errCode, "0");
            metrics.put("success", success ? 1 : 0);
            metrics.put("costTime", costTimes);
            HashMap<String, Object> extras = new HashMap<>();
            if (throwable != null) {
                extras.put("throwable", LJSLog.getStackTrace(throwable));
            }
            reportEvent(success, "executeJSEvent", tags, metrics, extras);

        } catch (Throwable e) {
            // Any failure while building or reporting is logged here and not rethrown to the
            // caller.
            LJSLog.logError("MonitorUtil", "commitExecuteJSEvent error", e);
        }


    }

    private static void reportEvent(boolean success, String eventGroup, Map<String, String> tags, Map<String, Number> metrics, Map<String, Object> extras) {
        Reporter reporter = LJSManager.getInstance().getConfig().getReporter();
        // With no Reporter configured, the event is dropped.
        if (reporter == null) {
            return;
        }
        tags.put("debug", LJSManager.getInstance().isDebug() ? "1" : "0");
        reporter.report("LMagex", eventGroup, success ? "info" : "error", tags, metrics, extras);
    }
}
