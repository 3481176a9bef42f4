/*
 * Sends channel edge-computing diagnostics to two outputs: text logs written to both WalleLog and
 * LogFacade under one tag, and metric events recorded through APFAnswers, plus one UT tracker
 * event. The log helpers drop empty text. logDebug also requires a debuggable app, and
 * logErrorMessage hands off to logError with no throwable. Each report helper builds a fresh map
 * of string dimensions and a map of extra values, then records them. reportSmartWind turns a start
 * time into a cost and passes it to reportWindCount. Calls share no state beyond the constants.
 */
package me.ele.foodchannel.emagex.channel2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.WalleLog;
import me.ele.base.BaseApplication;
import me.ele.base.looper.LooperHandler;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ChannelEdgeLog {
    /**
     * Every method reads this first. When AndroidInstantRuntime supports the method's id, the
     * arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * WalleLog gets this tag joined to the method name, as "ChannelFeedsEdgeLog:methodName".
     * LogFacade gets the tag and the method name as separate arguments.
     */
    public static final String LOG_TAG = "ChannelFeedsEdgeLog";
    public static final boolean ENABLED = true;

    /**
     * Module name passed with the APFAnswers records of the trigger, refresh, wind and
     * page-refresh reports. reportRerankEvent uses "WMChannelComputing" instead.
     */
    public static final String EDGE_COMPUTING_EVENT = "Channel_AlscEdgeComputing";
    public static final String JARVIS_TRIGGER_COUNT_EVENT = "Channel_AEC_Jarvis_Trigger_Count";
    public static final String REFRESH_COUNT_EVENT = "AEC_JT_EdgeChannel_Refresh_Count";
    public static final String WIND_COUNT_EVENT = "AEC_JT_EdgeChannel_Wind_Count";
    public static final String PAGE_REFRESH_EVENT = "AEC_PageRefresh";

    /**
     * A null or empty message returns before the debuggable check. Otherwise the text is logged
     * only when the app is debuggable. LogFacade receives level 3 here, against 4 in logInfo.
     */
    public static void logDebug(String methodName, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29097")) {
            ipChange.ipc$dispatch("29097", new Object[]{methodName, message});
        } else {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (!AppUtils2.isDebuggable(BaseApplication.get())) {
                return;
            }
            WalleLog.debug(LOG_TAG + ":" + methodName, message);
            LogFacade.logMessage(LOG_TAG, methodName, 3, message);
        }
    }

    /**
     * Same two outputs as logDebug, but with no debuggable gate and at level 4. Null or empty
     * messages are still dropped.
     */
    public static void logInfo(String methodName, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29092")) {
            ipChange.ipc$dispatch("29092", new Object[]{methodName, message});
        } else {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            WalleLog.info(LOG_TAG + ":" + methodName, message);
            LogFacade.logMessage(LOG_TAG, methodName, 4, message);
        }
    }

    /**
     * The tag alone decides whether anything is logged: an empty exceptionTag drops the call even
     * when exception is non-null. WalleLog receives only the tag text, and the throwable goes only
     * to LogFacade.
     */
    public static void logError(String methodName, String exceptionTag, Throwable exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29105")) {
            ipChange.ipc$dispatch("29105", new Object[]{methodName, exceptionTag, exception});
        } else {
            if (TextUtils.isEmpty(exceptionTag)) {
                return;
            }
            WalleLog.error(LOG_TAG + ":" + methodName, exceptionTag);
            LogFacade.logError(LOG_TAG, methodName, exceptionTag, exception);
        }
    }

    /**
     * Passes a null throwable to logError, so the same empty-tag rule applies.
     */
    public static void logErrorMessage(String methodName, String exceptionTag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29118")) {
            ipChange.ipc$dispatch("29118", new Object[]{methodName, exceptionTag});
        } else {
            logError(methodName, exceptionTag, null);
        }
    }

    /**
     * Dimensions: success, triggerName with a "rerank_" prefix (for example "scroll" becomes
     * "rerank_scroll"), rerankResult as "orderChange" or "noChange", and newContainer. costTime
     * always goes into extras; failedResult is added only when non-empty.
     */
    public static void reportRerankTrigger(boolean newContainer, String triggerName, boolean success, boolean orderChanged, long costTime, String failedResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29204")) {
            ipChange.ipc$dispatch("29204", new Object[]{newContainer, triggerName, success, orderChanged, costTime, failedResult});
            return;
        }
        final Map<String, String> dimensions = new HashMap();
        dimensions.put("success", String.valueOf(success));
        dimensions.put("triggerName", "rerank_" + triggerName);
        dimensions.put("rerankResult", orderChanged ? "orderChange" : "noChange");
        dimensions.put("newContainer", String.valueOf(newContainer));

        final Map<String, Object> extras = new HashMap();
        extras.put("costTime", costTime);
        if (!TextUtils.isEmpty(failedResult)) {
            extras.put("failedResult", failedResult);
        }

        APFAnswers.getInstance().recordSimpleWithModifier(JARVIS_TRIGGER_COUNT_EVENT, extras, dimensions,
                EDGE_COMPUTING_EVENT, null);
        // The same maps are logged again as level-4 text by a Runnable posted to LooperHandler.
        // The maps are final so the anonymous class can capture them, and this method does not
        // change them after posting.
        LooperHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "29279")) {
                    ipChange2.ipc$dispatch("29279", new Object[]{this});
                } else {
                    LogFacade.logMessage(LOG_TAG, "Channel_AEC_Jarvis_Trigger_Count,CHANNEL_EFRerank", 4, String.format("dimensionParam=%s, extra=%s",
                            dimensions == null ? "null" : dimensions.toString(), extras == null ? "null" : extras.toString()));
                }
            }
        });
    }

    /**
     * Same shape as reportRerankTrigger, but recorded under REFRESH_COUNT_EVENT. edgeResult is
     * stored as "true" or "false" in place of a rerankResult label. The order in which keys go
     * into the HashMap has no effect.
     */
    public static void reportRerankRefresh(boolean newContainer, String triggerName, boolean success, boolean edgeResult, long costTime, String failedResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29172")) {
            ipChange.ipc$dispatch("29172", new Object[]{newContainer, triggerName, success, edgeResult, costTime, failedResult});
            return;
        }
        final Map<String, String> dimensions = new HashMap();
        dimensions.put("success", String.valueOf(success));
        dimensions.put("triggerName", "rerank_" + triggerName);
        dimensions.put("edgeResult", String.valueOf(edgeResult));
        dimensions.put("newContainer", String.valueOf(newContainer));

        final Map<String, Object> extras = new HashMap();
        if (!TextUtils.isEmpty(failedResult)) {
            extras.put("failedResult", failedResult);
        }
        extras.put("costTime", costTime);

        APFAnswers.getInstance().recordSimpleWithModifier(REFRESH_COUNT_EVENT, extras,
                dimensions, EDGE_COMPUTING_EVENT, null);
        // Posts the same level-4 text log as reportRerankTrigger, with the CHANNEL_EFRefresh label
        // in the method-name field.
        LooperHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "29326")) {
                    ipChange2.ipc$dispatch("29326", new Object[]{this});
                } else {
                    LogFacade.logMessage(LOG_TAG, "AEC_JT_EdgeChannel_Refresh_Count,CHANNEL_EFRefresh", 4, String.format("dimensionParam=%s, extra=%s",
                            dimensions == null ? "null" : dimensions.toString(), extras == null ? "null" : extras.toString()));
                }
            }
        });
    }

    /**
     * startTime must be on the System.currentTimeMillis clock for the difference to be a duration;
     * for example, start 1000 and now 1250 give a costTime of 250 ms. newContainer is always true.
     * On success failedResult is "", so reportWindCount leaves it out. On failure it reads like
     * "smartWindReport,errType:net,errMsg:timeout", and null parts print as "null".
     */
    public static void reportSmartWind(boolean success, boolean edgeResult, String triggerName, long startTime, String errorCode, String errType, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29242")) {
            ipChange.ipc$dispatch("29242", new Object[]{success, edgeResult, triggerName, startTime, errorCode, errType, errorMessage});
            return;
        }
        reportWindCount(true, triggerName, success, edgeResult, System.currentTimeMillis() - startTime, errorCode,
                success ? "" : "smartWindReport,errType:" + errType + ",errMsg:" + errorMessage);
    }

    /**
     * Unlike the rerank reports, this records a timing event at Info level, valued 1 on success
     * and 0 on failure. triggerName gets the "rerank_" prefix here too. errorCode goes into extras
     * even when it is null.
     */
    public static void reportWindCount(boolean newContainer, String triggerName, boolean success, boolean edgeResult, long costTime, String errorCode, String failedResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29222")) {
            ipChange.ipc$dispatch("29222", new Object[]{newContainer, triggerName, success, edgeResult, costTime, errorCode, failedResult});
            return;
        }
        Map<String, String> dimensions = new HashMap();
        dimensions.put("success", String.valueOf(success));
        dimensions.put("triggerName", "rerank_" + triggerName);
        dimensions.put("edgeResult", String.valueOf(edgeResult));
        dimensions.put("newContainer", String.valueOf(newContainer));

        Map<String, Object> extras = new HashMap();
        if (!TextUtils.isEmpty(failedResult)) {
            extras.put("failedResult", failedResult);
        }
        extras.put("costTime", costTime);
        extras.put("errorCode", errorCode);
        APFAnswers.getInstance().recordTimingWithModifier(WIND_COUNT_EVENT, success ? 1L : 0L, extras, dimensions, EDGE_COMPUTING_EVENT, LogLevel2.Info);
    }

    /**
     * The caller picks the event name. Each business param is copied into the APFAnswers extras
     * and then merged into the UT dimensions. The UT event therefore carries the four fixed
     * dimensions plus every business param.
     */
    public static void reportRerankEvent(String event, String triggerName, String rerankResult, String eventType, HashMap<String, String> businessParams, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29150")) {
            ipChange.ipc$dispatch("29150", new Object[]{event, triggerName, rerankResult, eventType, businessParams, success});
            return;
        }
        HashMap<String, String> dimensions = new HashMap();
        dimensions.put("triggerName", triggerName);
        dimensions.put("rerankResult", rerankResult);
        dimensions.put("success", success ? "true" : "false");
        dimensions.put("event", eventType);
        Map<String, Object> extras = new HashMap();
        for (String key : businessParams.keySet()) {
            extras.put(key, businessParams.get(key));
        }
        APFAnswers.getInstance().recordTimingWithModifier(event, 1L, extras, dimensions, "WMChannelComputing", LogLevel2.Info);
        // Merging only after the APFAnswers call keeps business params out of the APFAnswers
        // dimensions. A business key such as "success" overwrites the fixed value in the UT map
        // only.
        dimensions.putAll(businessParams);
        UTTrackerUtil.customAdvance("19997", event, dimensions);
    }

    /**
     * Records a timing valued 1 or 0 under PAGE_REFRESH_EVENT. triggerName is used as given, with
     * no "rerank_" prefix. edgeResult and errorMessage go into the dimensions unchecked. Only
     * failedResult is filtered for emptiness, and no costTime is sent.
     */
    public static void reportPageRefresh(String triggerName, boolean success, String edgeResult, String errorMessage, String failedResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29131")) {
            ipChange.ipc$dispatch("29131", new Object[]{triggerName, success, edgeResult, errorMessage, failedResult});
            return;
        }
        Map<String, String> dimensions = new HashMap();
        dimensions.put("success", String.valueOf(success));
        dimensions.put("triggerName", triggerName);
        dimensions.put("edgeResult", edgeResult);
        dimensions.put("errorMessage", errorMessage);

        Map<String, Object> extras = new HashMap();
        if (!TextUtils.isEmpty(failedResult)) {
            extras.put("failedResult", failedResult);
        }
        APFAnswers.getInstance().recordTimingWithModifier(PAGE_REFRESH_EVENT, success ? 1L : 0L, extras, dimensions, EDGE_COMPUTING_EVENT, LogLevel2.Info);
    }
}
