/*
 * Reports the outcome of a JS event execution as a stat event through the StatTracker configured
 * in LJSManager. commitEvent packs the scene, template, event name and error code as dimensions, a
 * 1 or 0 success flag and the cost time as measures, and an optional stack trace as extra data.
 * report then adds a debug dimension and tracks the event under "LMagex". Any exception raised
 * while building or reporting is caught and logged, so callers never see it.
 */
package me.ele.android.lmagex.jsplugin.support;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.logging.StatTracker;
import me.ele.android.ljsmanager.utils.JsLogger;

public class MonitorUtil {

    public static void commitEvent(String sceneName, String bundleName, String eventName, long costTime, String errorCode, Throwable error) {

        try {
            Map<String, String> dimension = new HashMap<>();
            dimension.put("sceneName", sceneName);
            dimension.put("templateName", bundleName);
            dimension.put("eventName", eventName);
            dimension.put("errorCode", errorCode);

            Map<String, Number> measure = new HashMap<>();
            // Success means errorCode is exactly "0": "0" gives success 1 and level "info", while
            // "-1" or null gives 0 and "error".
            boolean success = TextUtils.equals(errorCode, "0");
            measure.put("success", success ? 1 : 0);
            measure.put("costTime", costTime);

            Map<String, Object> extra = new HashMap<>();
            // The extra map stays empty when no throwable is given.
            if (error != null) {
                extra.put("throwable", JsLogger.getStackTraceString(error));
            }

            report(success, "executeJSEvent", dimension, measure, extra);
        } catch (Throwable t) {
            JsLogger.logException("MonitorUtil", "commitExecuteJSEvent error", t);
        }
    }

    private static void report(boolean success, String pageName, Map<String, String> dimension, Map<String, Number> measure, Map<String, Object> extra) {

        StatTracker tracker = LJSManager.getInstance().getConfig().getStatTracker();

        // When no tracker is configured, nothing is reported and the debug dimension is never
        // added.
        if (tracker == null) {
            return;
        }

        // Records whether LJSManager runs in debug mode, as "1" or "0".
        dimension.put("debug", LJSManager.getInstance().isDebug() ? "1" : "0");

        // The page name is "executeJSEvent" when called from commitEvent, and the level follows
        // the same success flag as the measure.
        tracker.trackEvent("LMagex", pageName, success ? "info" : "error", dimension, measure, extra);
    }
}
