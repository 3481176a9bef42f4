/*
 * Routes the channel feed's edge-computing telemetry into local logs and metric events. The log
 * methods drop empty messages. They write the rest to WalleLog, under a tag prefixed with logTag,
 * and to LogUtil2; debug output appears only in debuggable builds. The report methods put string
 * dimensions and object extras into maps and send them to APFAnswers, most of them under
 * edgeComputingPageName. The two click-event reporters also post a formatted copy of both maps to
 * BackgroundHandler for a local log line. Everything is static and keeps no state, so calls may
 * come in any order.
 */
package me.ele.foodchannel.emagex.channel2;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.android.lwalle.WalleLog;
import me.ele.base.BaseApplication;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ChannelTracker {

    /**
     * Prefix of every WalleLog tag, joined as "ChannelFeedsEdgeLog:<tag>", and the fixed first
     * argument to LogUtil2, so all these logs share one name.
     */
    public static final String logTag = "ChannelFeedsEdgeLog";

    public static final boolean enabled = true;

    public static final String edgeComputingPageName = "Channel_AlscEdgeComputing";
    public static final String jarvisTriggerCountEvent = "Channel_AEC_Jarvis_Trigger_Count";
    public static final String edgeRefreshCountEvent = "AEC_JT_EdgeChannel_Refresh_Count";
    public static final String edgeWindCountEvent = "AEC_JT_EdgeChannel_Wind_Count";
    public static final String pageRefreshEvent = "AEC_PageRefresh";

    public static void logDebug(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // Debug messages are dropped outside debuggable builds; info and error messages are
        // written whenever they are non-empty.
        if (!AppUtils2.isDebuggable(BaseApplication.get())) return;

        WalleLog.debug(logTag + ":" + tag, msg);
        LogUtil2.log(logTag, tag, 3, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) return;

        WalleLog.info(logTag + ":" + tag, msg);
        LogUtil2.log(logTag, tag, 4, msg);
    }

    /**
     * Only LogUtil2 receives the throwable; WalleLog gets just the message text. ex may be null,
     * as logErrorText passes.
     */
    public static void logError(String tag, String msg, Throwable ex) {
        if (TextUtils.isEmpty(msg)) return;

        WalleLog.error(logTag + ":" + tag, msg);
        LogUtil2.logError2(logTag, tag, msg, ex);
    }

    public static void logErrorText(String tag, String msg) {
        logError(tag, msg, null);
    }

    /**
     * Sent as an APFAnswers click event. The booleans become "true"/"false" dimensions, except the
     * rerank flag, which maps to "orderChange" or "noChange"; costTime and any failure text go in
     * extra.
     */
    public static void reportJarvisTriggerCount(final boolean newContainer, final String triggerName,
        final boolean success, final boolean isTriggerChannelRerankSuccess, final long costTime,
        String edgeFailedResult) {

        final HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("success", String.valueOf(success));
        // For example "scroll" becomes "rerank_scroll"; a null name gives "rerank_null" through
        // string concatenation.
        dimensionParam.put("triggerName", "rerank_" + triggerName);
        dimensionParam.put("rerankResult", isTriggerChannelRerankSuccess ? "orderChange" : "noChange");
        dimensionParam.put("newContainer", String.valueOf(newContainer));

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("costTime", costTime);
        // Null or empty failure text is left out instead of being sent as an empty value.
        if (!TextUtils.isEmpty(edgeFailedResult)) {
            extra.put("failedResult", edgeFailedResult);
        }

        APFAnswers.getInstance()
                .trackClickWithBuilder(jarvisTriggerCountEvent, extra, dimensionParam, edgeComputingPageName, null);

        final HashMap<String, Object> finalExtra = extra;
        // The log line is built and written later, inside a runnable posted to BackgroundHandler;
        // the maps are final so the runnable can read them.
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                String log = String.format("dimensionParam=%s, extra=%s",
                        dimensionParam == null ? "null" : dimensionParam.toString(), finalExtra == null ? "null" : finalExtra.toString());
                LogUtil2.log(logTag, jarvisTriggerCountEvent + ",CHANNEL_EFRerank", 4, log);
            }
        });
    }

    /**
     * Same as the trigger report except edgeResult, which carries the edge flag as "true"/"false"
     * instead of an order-change label.
     */
    public static void reportEdgeRefreshCount(final boolean newContainer, final String triggerName,
        final boolean success, final boolean isEdgeChannelSuccess, final long costTime, String edgeFailedResult) {

        final HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("success", String.valueOf(success));
        dimensionParam.put("triggerName", "rerank_" + triggerName);
        dimensionParam.put("edgeResult", String.valueOf(isEdgeChannelSuccess));
        dimensionParam.put("newContainer", String.valueOf(newContainer));

        HashMap<String, Object> extra = new HashMap<>();

        if (!TextUtils.isEmpty(edgeFailedResult)) {
            extra.put("failedResult", edgeFailedResult);
        }
        extra.put("costTime", costTime);

        APFAnswers.getInstance()
                .trackClickWithBuilder(edgeRefreshCountEvent, extra, dimensionParam, edgeComputingPageName, null);

        final HashMap<String, Object> finalExtra = extra;
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                String log = String.format("dimensionParam=%s, extra=%s",
                        dimensionParam == null ? "null" : dimensionParam.toString(), finalExtra == null ? "null" : finalExtra.toString());
                LogUtil2.log(logTag, edgeRefreshCountEvent + ",CHANNEL_EFRefresh", 4, log);
            }
        });
    }

    /**
     * Fixes newContainer to true and computes costTime as the milliseconds since startTime.
     * errorMsg is forwarded as the error code.
     */
    public static void reportSmartWind(boolean isSuccss, boolean isEdgeChannelSuccess,
        String triggerName, long startTime, String errorMsg, String errType, String errMsg) {
        // On failure the failure text is built from errType and errMsg, e.g.
        // "smartWindReport,errType:net,errMsg:timeout". On success it is "", which
        // reportEdgeWindCount leaves out.
        ChannelTracker.reportEdgeWindCount(true, triggerName, isSuccss, isEdgeChannelSuccess, System.currentTimeMillis() - startTime, errorMsg,
                isSuccss ? "" : "smartWindReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    /**
     * Unlike the click reporters, this sends a timing event whose value is 1 for success and 0 for
     * failure, and writes no local log line. errorCode is put into extra even when null.
     */
    public static void reportEdgeWindCount(final boolean newContainer, final String triggerName, final boolean success,
        final boolean isEdgeChannelSuccess, final long costTime, String errorCode, String edgeFailedResult) {

        HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("success", String.valueOf(success));
        dimensionParam.put("triggerName", "rerank_" + triggerName);
        dimensionParam.put("edgeResult", String.valueOf(isEdgeChannelSuccess));
        dimensionParam.put("newContainer", String.valueOf(newContainer));
        HashMap<String, Object> extra = new HashMap<>();

        if (!TextUtils.isEmpty(edgeFailedResult)) {
            extra.put("failedResult", edgeFailedResult);
        }
        extra.put("costTime", costTime);
        extra.put("errorCode", errorCode);

        APFAnswers.getInstance()
                .trackTimingWithBuilder(edgeWindCountEvent, success ? 1L : 0L, extra, dimensionParam,
                        edgeComputingPageName, LogLevel2.Info);
    }

    /**
     * Reports one result to two sinks: an APFAnswers timing event named by pageName, with a fixed
     * value of 1, and a UT custom event. extra must be non-null because its keys are iterated
     * directly.
     */
    public static void trackChannelComputing(String pageName, String triggerName,
            String rerankResult, String event, HashMap<String, String> extra, boolean is_success) {

        HashMap<String, String> param = new HashMap<>();
        param.put("triggerName", triggerName);
        param.put("rerankResult", rerankResult);
        param.put("success", is_success ? "true" : "false");
        param.put("event", event);

        HashMap<String, Object> objMap = new HashMap<>();
        for (String key : extra.keySet()) {
            objMap.put(key, extra.get(key));
        }

        APFAnswers.getInstance()
                .trackTimingWithBuilder(pageName, 1L, objMap, param,
                        "WMChannelComputing", LogLevel2.Info);

        // The merge happens after the APFAnswers call, so at that call the map held only the four
        // dimension keys. For the UT event, an extra key with the same name as a dimension
        // replaces that dimension.
        param.putAll(extra);
        UTTrackerUtil.customAdvance("19997", pageName, param);
    }

    /**
     * Timing value is 1 or 0 by isSuccess. triggerName is the rule name without the "rerank_"
     * prefix, and no cost time is sent.
     */
    public static void reportPageRefresh(String ruleName, boolean isSuccess, String edgeResult, String errorMessage,
        String edgeFailedResult) {

        HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("success", String.valueOf(isSuccess));
        dimensionParam.put("triggerName", ruleName);
        dimensionParam.put("edgeResult", edgeResult);
        dimensionParam.put("errorMessage", errorMessage);

        HashMap<String, Object> extra = new HashMap<>();

        if (!TextUtils.isEmpty(edgeFailedResult)) {
            extra.put("failedResult", edgeFailedResult);
        }

        APFAnswers.getInstance()
                .trackTimingWithBuilder(pageRefreshEvent, isSuccess ? 1L : 0L, extra, dimensionParam,
                        edgeComputingPageName, LogLevel2.Info);
    }
}
