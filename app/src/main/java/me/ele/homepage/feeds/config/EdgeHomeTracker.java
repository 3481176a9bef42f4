/*
 * Logging helpers and telemetry for the home page's edge rerank and refresh flows. The log methods
 * drop empty messages, write to WalleLog under a "HomePage:"-prefixed tag, and copy to LogFacade
 * only in debug builds. The track methods put string dimensions in a params map and cost time plus
 * optional failure text in an extras map. They merge both maps into one JSON payload sent to
 * LWalle, then log a count event to APFAnswers with the two maps kept apart. Every member is
 * static and keeps no state, so calls can come in any order.
 */
package me.ele.homepage.feeds.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.android.lwalle.LWalle;
import me.ele.android.lwalle.WalleLog;
import me.ele.base.AppConfig3;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;

/**
 * 边缘首页监控
 */
public class EdgeHomeTracker {

    /**
     * 重排序次数事件
     */
    public static final String rerankCountEvent = "AEC_JT_EdgeHome_Rerank_Count";

    /**
     * 刷新次数事件
     */
    public static final String refreshCountEvent = "AEC_JT_EdgeHome_Refresh_Count";

    /**
     * Wind 次数事件
     */
    public static final String windCountEvent = "AEC_JT_EdgeHome_Wind_Count";

    /**
     * uef刷新次数事件
     */
    public static final String uefRefreshCountEvent = "AEC_JT_EdgeHome_UEF_Refresh_Count";

    /**
     * Unlike the other log methods, this writes nothing at all when not in debug, so it produces
     * no WalleLog record in release builds.
     */
    public static void debug(String tag, String message) {
        if (TextUtils.isEmpty(message)) return;
        if (AppConfig3.isDebug) {
            WalleLog.debug("HomePage:" + tag, message);
            LogFacade.logMessage("HomePage", tag, Log.DEBUG, message);
        }
    }

    /**
     * WalleLog gets the message in every build; LogFacade gets it only in debug, using "HomePage"
     * as its category and the bare tag.
     */
    public static void info(String tag, String message) {
        if (TextUtils.isEmpty(message)) return;
        WalleLog.info("HomePage:" + tag, message);
        if (AppConfig3.isDebug) {
            LogFacade.logMessage("HomePage", tag, Log.INFO, message);
        }
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(message)) return;
        WalleLog.error("HomePage:" + tag, message);
        if (AppConfig3.isDebug) {
            LogFacade.logMessage("HomePage", tag, Log.ERROR, message);
        }
    }

    /**
     * The empty-message check comes first, so a throwable passed with an empty message is dropped
     * and never logged.
     */
    public static void logErrorWithStack(String tag, String message, Throwable e) {
        if (TextUtils.isEmpty(message)) return;
        // WalleLog takes only text, so the trace is appended to the message, e.g. "load failed,
        // java.io.IOException...". LogFacade instead receives the message and the throwable
        // separately.
        String messageWithTrace = String.format("%s, %s", message, Log.getStackTraceString(e));
        WalleLog.error("HomePage:" + tag, messageWithTrace);
        if (AppConfig3.isDebug) {
            LogFacade.logError("HomePage", tag, message, e);
        }
    }

    /**
     * A phase of "start" gives triggerName "rerank_start". failedResult is stored as errorCode
     * even when null, and only a non-empty failedResultSub is added.
     */
    public static void trackWindvane(boolean newContainer, String phase, String route, boolean success, boolean edgeResult, long costTime, String failedResult, String failedResultSub) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", String.valueOf(success));
        params.put("triggerName", "rerank_" + phase);
        params.put("edgeResult", String.valueOf(edgeResult));
        params.put("newContainer", String.valueOf(newContainer));
        params.put("errorCode", failedResult);
        params.put("subAction", route);

        HashMap<String, Object> extras = new HashMap<>();
        if (!TextUtils.isEmpty(failedResultSub)) {
            extras.put("failedResult", failedResultSub);
        }
        extras.put("costTime", costTime);
        // Params hold string dimensions and extras hold the numeric cost and free-text failure.
        // Their keys never overlap, so putAll adds fields without overwriting any.
        JSONObject paramMap = FeedCardUtils.toJSONObject(params);
        paramMap.putAll(extras);
        LWalle.newSwitchableExecutor().send("recommendEdgeWindvane", paramMap);

        // APFAnswers receives the maps separately, extras first, while LWalle got them merged.
        APFAnswers.getInstance().logCount(windCountEvent, extras, params, "HomePage", null);
    }

    public static void trackRerank(boolean newContainer, String phase, boolean success, boolean showOnScreen, long costTime, String errCode, String errMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", String.valueOf(success));
        params.put("triggerName", "rerank_" + phase);
        // Rerank reports a label rather than a boolean: true gives "orderChange", false gives
        // "noChange".
        params.put("rerankResult", showOnScreen ? "orderChange" : "noChange");
        params.put("newContainer", String.valueOf(newContainer));
        params.put("errorCode", errCode);

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("costTime", costTime);
        if (!TextUtils.isEmpty(errMsg)) {
            extras.put("failedResult", errMsg);
        }
        JSONObject paramMap = FeedCardUtils.toJSONObject(params);
        paramMap.putAll(extras);
        LWalle.newSwitchableExecutor().send("recommendEdgeRerank", paramMap);

        APFAnswers.getInstance().logCount(rerankCountEvent, extras, params, "HomePage", null);
    }

    /**
     * Refresh events reuse the "rerank_" trigger prefix. Here showOnScreen is recorded as the
     * edgeResult string.
     */
    public static void trackRefresh(boolean newContainer, String phase, boolean success, boolean showOnScreen, long costTime, String errCode, String errMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", String.valueOf(success));
        params.put("triggerName", "rerank_" + phase);
        params.put("edgeResult", String.valueOf(showOnScreen));
        params.put("newContainer", String.valueOf(newContainer));
        params.put("errorCode", errCode);

        HashMap<String, Object> extras = new HashMap<>();
        if (!TextUtils.isEmpty(errMsg)) {
            extras.put("failedResult", errMsg);
        }
        extras.put("costTime", costTime);
        JSONObject paramMap = FeedCardUtils.toJSONObject(params);
        paramMap.putAll(extras);
        LWalle.newSwitchableExecutor().send("recommendEdgeRefresh", paramMap);

        APFAnswers.getInstance().logCount(refreshCountEvent, extras, params, "HomePage", null);
    }

    public static void trackUefRefresh(boolean newContainer, String phase, boolean success, boolean showOnScreen, long costTime, String errCode, String errMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", String.valueOf(success));
        // Only this method uses the "uefRefresh_" prefix, e.g. phase "end" gives "uefRefresh_end".
        params.put("triggerName", "uefRefresh_" + phase);
        params.put("edgeResult", String.valueOf(showOnScreen));
        params.put("newContainer", String.valueOf(newContainer));
        params.put("errorCode", errCode);

        HashMap<String, Object> extras = new HashMap<>();
        if (!TextUtils.isEmpty(errMsg)) {
            extras.put("failedResult", errMsg);
        }
        extras.put("costTime", costTime);

        // Unlike the other track methods, this builds no JSON payload and sends nothing to LWalle;
        // it only logs the APFAnswers count.
        APFAnswers.getInstance().logCount(uefRefreshCountEvent, extras, params, "HomePage", null);
    }
}
