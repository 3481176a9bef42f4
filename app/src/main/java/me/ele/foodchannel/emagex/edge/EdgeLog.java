/*
 * Routes the edge-computing feature's log lines and metrics to two logging backends and to
 * analytics trackers. Each log method drops empty messages, then writes the same text to LwalleLog
 * under a combined tag and to LogFacade under the shared tag plus the caller's tag. The debug
 * variant writes only in a debuggable build. The track methods build a string dimension map and an
 * object value map and send them to APFAnswers; the two fixed-event methods then post a
 * main-thread task that logs the same maps, while trackEvent also forwards the merged maps to UT
 * tracking.
 */
package me.ele.foodchannel.emagex.edge;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import me.ele.android.lwalle.LwalleLog;
import me.ele.base.BaseApplication;
import me.ele.base.thread.MainPoster;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EdgeLog {

    /**
     * Shared prefix: LwalleLog receives it joined to the caller's tag with a colon, while
     * LogFacade receives it as a separate argument.
     */
    public static final String logTag = "ChannelFeedsEdgeLog";
    public static final boolean logEnabled = true;
    /**
     * Business name given to APFAnswers by trackRerankTrigger and trackEdgeRefresh; trackEvent
     * passes its own name instead.
     */
    public static final String bizName = "AlscEdgeComputing";
    /**
     * Event codes for the two fixed track methods, also used as the first part of the tag in their
     * posted log line.
     */
    public static final String jarvisTriggerEvent = "AEC_Jarvis_Trigger_Count";
    public static final String edgeHomeRefreshEvent = "AEC_JT_EdgeHome_Refresh_Count";

    public static void logDebug(String tag, String msg) {
        // Null or empty messages are dropped before any backend is called.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Release builds return here, so debug text never reaches either backend outside
        // debuggable builds.
        if (!AppUtils2.isDebuggable(BaseApplication.get())) {
            return;
        }
        LwalleLog.logDebug(logTag+":"+tag, msg);
        LogFacade.logLong(logTag, tag, Log.DEBUG, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LwalleLog.logInfo(logTag+":"+tag, msg);
        LogFacade.logLong(logTag, tag, Log.INFO, msg);
    }

    /**
     * The throwable may be null, as logError passes; LwalleLog gets only the message, and the
     * throwable goes to LogFacade alone.
     */
    public static void logException(String tag, String msg, Throwable e) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LwalleLog.logError(logTag+":"+tag, msg);
        LogFacade.logError(logTag, tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        logException(tag, msg, null);
    }

    /**
     * Records one rerank attempt: all grouping values go into string dimensions, while costTime
     * stays a long in the value map.
     */
    public static void trackRerankTrigger(boolean newContainer, String triggerName, boolean success, boolean isOrderChange, final long costTime, String failedResult) {
        HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("success", String.valueOf(success));
        dimensionParam.put("triggerName", "rerank_" + triggerName);
        dimensionParam.put("rerankResult", isOrderChange ? "orderChange" : "noChange");
        dimensionParam.put("newContainer", String.valueOf(newContainer));
        final HashMap<String, Object> extra = new HashMap<>();
        extra.put("costTime", costTime);
        // failedResult is added only when non-empty, so a run without a failure text carries just
        // costTime.
        if (!TextUtils.isEmpty(failedResult)) {
            extra.put("failedResult", failedResult);
        }
        APFAnswers.getInstance().trackPageViewWithType(jarvisTriggerEvent, extra, dimensionParam, bizName, null);
        // The same maps are also written to LogFacade, deferred to the main thread through
        // MainPoster; the runnable captures both maps, and this method does not change them after
        // posting.
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                LogFacade.logLong(logTag, jarvisTriggerEvent + "," + EdgeTrigger.rerankLogTag, Log.INFO, String.format("dimensionParam=%s, extra=%s", (dimensionParam == null ? "null" : dimensionParam.toString()), (extra == null ? "null" : extra.toString())));
            }
        });
    }

    /**
     * Same shape as trackRerankTrigger, but records applySuccess as the string "true" or "false"
     * under edgeResult instead of an order-change label.
     */
    public static void trackEdgeRefresh(boolean newContainer, String triggerName, boolean success, boolean applySuccess, final long costTime, String failedResult) {
        HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("success", String.valueOf(success));
        dimensionParam.put("triggerName", "rerank_" + triggerName);
        dimensionParam.put("edgeResult", String.valueOf(applySuccess));
        dimensionParam.put("newContainer", String.valueOf(newContainer));
        final HashMap<String, Object> extra = new HashMap<>();
        if (!TextUtils.isEmpty(failedResult)) {
            extra.put("failedResult", failedResult);
        }
        extra.put("costTime", costTime);
        APFAnswers.getInstance().trackPageViewWithType(edgeHomeRefreshEvent, extra, dimensionParam, bizName, null);
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                LogFacade.logLong(logTag, edgeHomeRefreshEvent + "," + EdgeTrigger.refreshLogTag, Log.INFO, String.format("dimensionParam=%s, extra=%s", (dimensionParam == null ? "null" : dimensionParam.toString()), (extra == null ? "null" : extra.toString())));
            }
        });
    }

    /**
     * 统一的边缘计算埋点
     */
    public static void trackEvent(String eventCode, String triggerName, String edgeAction, String failedResult, HashMap<String, String> extra, boolean success) {
        // Dimensions carry the trigger name, edgeAction under rerankResult, and success as "true"
        // or "false".
        HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("triggerName", triggerName);
        dimensionParam.put("rerankResult", edgeAction);
        dimensionParam.put("success", success ? "true" : "false");
        HashMap<String, Object> values = new HashMap<>();
        // Copies extra into an Object-valued map for APFAnswers, leaving the caller's map
        // unchanged.
        for (String key : extra.keySet()) {
            values.put(key, extra.get(key));
        }
        // Sent as a timing event with a fixed value of 1, so each call counts once.
        APFAnswers.getInstance().trackTimingWithType(eventCode, 1L, values, dimensionParam, "WMChannelComputing", LogLevel2.Info);
        // Merging after the APFAnswers call gives UT one flat map; an extra key named triggerName,
        // rerankResult or success overwrites the dimension set above.
        dimensionParam.putAll(extra);
        UTTrackerUtil.trackEvent(eventCode, dimensionParam);
    }
}
