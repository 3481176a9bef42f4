/*
 * Logs home-page edge messages and reports the outcomes of edge rerank, refresh, Windvane and UEF
 * refresh work. The four log methods drop null or empty messages and send them to WalleLog with
 * the tag prefixed by "HomePage:". Each log method also copies the message to LogUtil2, but only
 * when DebugConfig.DEBUG is set. Each report method splits its inputs into string tags (args) and
 * metric-style extras (ext), and all of them except reportUefRefresh merge the two through
 * FeedCardUtils.toJSONObject into one Walle event. All four report methods also pass the two maps
 * separately to APFAnswers under one of the count constants below. Every method first consults
 * $ipChange through AndroidInstantRuntime and, when its key is supported, hands its arguments over
 * and skips its own body.
 */
package me.ele.homepage.feeds.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.WalleLog;
import me.ele.base.DebugConfig;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;

public class EdgeHomeReporter {
    /**
     * Read at the start of every method; when AndroidInstantRuntime supports it for that method's
     * key, the call is dispatched to it instead of running the body below.
     */
    private static transient IpChange $ipChange;

    /**
     * Tracking names passed to APFAnswers, one per report method; the Walle event names are
     * separate string literals inside each method.
     */
    public static final String RERANK_COUNT = "AEC_JT_EdgeHome_Rerank_Count";
    public static final String REFRESH_COUNT = "AEC_JT_EdgeHome_Refresh_Count";
    public static final String WIND_COUNT = "AEC_JT_EdgeHome_Wind_Count";
    public static final String UEF_REFRESH_COUNT = "AEC_JT_EdgeHome_UEF_Refresh_Count";

    public static void logDebug(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46170")) {
            change.ipc$dispatch("46170", new Object[]{tag, msg});
        } else if (TextUtils.isEmpty(msg)) {
        } else {
            // Both sinks sit behind the debug flag, so outside debug builds logDebug emits nothing
            // at all.
            if (DebugConfig.DEBUG) {
                WalleLog.debug("HomePage:" + tag, msg);
                LogUtil2.log("HomePage", tag, 3, msg);
            }
        }
    }

    public static void logInfo(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46189")) {
            change.ipc$dispatch("46189", new Object[]{tag, msg});
        } else if (TextUtils.isEmpty(msg)) {
        } else {
            // Info and error messages reach WalleLog in every build; only the LogUtil2 copy
            // depends on DebugConfig.DEBUG.
            WalleLog.info("HomePage:" + tag, msg);
            if (DebugConfig.DEBUG) {
                LogUtil2.log("HomePage", tag, 4, msg);
            }
        }
    }

    public static void logError(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46177")) {
            change.ipc$dispatch("46177", new Object[]{tag, msg});
        } else if (TextUtils.isEmpty(msg)) {
        } else {
            WalleLog.error("HomePage:" + tag, msg);
            if (DebugConfig.DEBUG) {
                LogUtil2.log("HomePage", tag, 6, msg);
            }
        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46183")) {
            change.ipc$dispatch("46183", new Object[]{tag, msg, error});
        } else if (TextUtils.isEmpty(msg)) {
        } else {
            // The stack trace is appended to the message text as "msg, trace", and
            // Log.getStackTraceString yields an empty string for a null error; the debug LogUtil2
            // copy receives the throwable itself instead.
            String content = String.format("%s, %s", new Object[]{msg, Log.getStackTraceString(error)});
            WalleLog.error("HomePage:" + tag, content);
            if (DebugConfig.DEBUG) {
                LogUtil2.logError2("HomePage", tag, msg, error);
            }
        }
    }

    public static void reportRerank(boolean newContainer, String action, boolean success, boolean isResultDiff, long costTime, String errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46200")) {
            change.ipc$dispatch("46200", new Object[]{Boolean.valueOf(newContainer), action, Boolean.valueOf(success), Boolean.valueOf(isResultDiff), Long.valueOf(costTime), errorCode, errorMsg});
            return;
        }
        // String tags for both sinks; errorCode is stored exactly as given, including null.
        HashMap<String, String> args = new HashMap<>();
        args.put("success", String.valueOf(success));
        args.put("triggerName", "rerank_" + action);
        // isResultDiff becomes a label here, while the other reporters store their result flag as
        // "true" or "false".
        args.put("rerankResult", isResultDiff ? "orderChange" : "noChange");
        args.put("newContainer", String.valueOf(newContainer));
        args.put("errorCode", errorCode);
        // Extras always hold costTime and hold failedResult only for a non-empty errorMsg.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("costTime", Long.valueOf(costTime));
        if (!TextUtils.isEmpty(errorMsg)) {
            ext.put("failedResult", errorMsg);
        }
        // Tags are copied first and extras laid on top; the key sets do not overlap, so no tag is
        // overwritten.
        JSONObject json = FeedCardUtils.toJSONObject(args);
        json.putAll(ext);
        Walle.createEventSender().send("recommendEdgeRerank", json);
        // APFAnswers gets the two maps separately rather than the merged JSON sent to Walle.
        APFAnswers.getInstance().trackClickWithBuilder(RERANK_COUNT, ext, args, "HomePage", null);
    }

    public static void reportRefresh(boolean newContainer, String action, boolean success, boolean isResultDiff, long costTime, String errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46192")) {
            change.ipc$dispatch("46192", new Object[]{Boolean.valueOf(newContainer), action, Boolean.valueOf(success), Boolean.valueOf(isResultDiff), Long.valueOf(costTime), errorCode, errorMsg});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("success", String.valueOf(success));
        // Uses the same "rerank_" prefix as reportRerank, e.g. action "pull" gives "rerank_pull";
        // the Walle event name and REFRESH_COUNT are what set this report apart.
        args.put("triggerName", "rerank_" + action);
        args.put("edgeResult", String.valueOf(isResultDiff));
        args.put("newContainer", String.valueOf(newContainer));
        args.put("errorCode", errorCode);
        HashMap<String, Object> ext = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            ext.put("failedResult", errorMsg);
        }
        ext.put("costTime", Long.valueOf(costTime));
        JSONObject json = FeedCardUtils.toJSONObject(args);
        json.putAll(ext);
        Walle.createEventSender().send("recommendEdgeRefresh", json);
        APFAnswers.getInstance().trackClickWithBuilder(REFRESH_COUNT, ext, args, "HomePage", null);
    }

    public static void reportWindvane(boolean newContainer, String apiName, String action, boolean success, boolean edgeResult, long costTime, String errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46213")) {
            change.ipc$dispatch("46213", new Object[]{Boolean.valueOf(newContainer), apiName, action, Boolean.valueOf(success), Boolean.valueOf(edgeResult), Long.valueOf(costTime), errorCode, errorMsg});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("success", String.valueOf(success));
        // Here apiName, not action, forms the trigger name, and action is kept separately under
        // "subAction".
        args.put("triggerName", "rerank_" + apiName);
        args.put("edgeResult", String.valueOf(edgeResult));
        args.put("newContainer", String.valueOf(newContainer));
        args.put("errorCode", errorCode);
        args.put("subAction", action);
        HashMap<String, Object> ext = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            ext.put("failedResult", errorMsg);
        }
        ext.put("costTime", Long.valueOf(costTime));
        JSONObject json = FeedCardUtils.toJSONObject(args);
        json.putAll(ext);
        Walle.createEventSender().send("recommendEdgeWindvane", json);
        APFAnswers.getInstance().trackClickWithBuilder(WIND_COUNT, ext, args, "HomePage", null);
    }

    public static void reportUefRefresh(boolean newContainer, String action, boolean success, boolean edgeResult, long costTime, String errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46227")) {
            change.ipc$dispatch("46227", new Object[]{Boolean.valueOf(newContainer), action, Boolean.valueOf(success), Boolean.valueOf(edgeResult), Long.valueOf(costTime), errorCode, errorMsg});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("success", String.valueOf(success));
        // Prefix differs from the other reporters: action "pull" gives "uefRefresh_pull".
        args.put("triggerName", "uefRefresh_" + action);
        args.put("edgeResult", String.valueOf(edgeResult));
        args.put("newContainer", String.valueOf(newContainer));
        args.put("errorCode", errorCode);
        HashMap<String, Object> ext = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            ext.put("failedResult", errorMsg);
        }
        ext.put("costTime", Long.valueOf(costTime));
        // Only the APFAnswers call is made here; no merged JSON is built and no Walle event is
        // sent.
        APFAnswers.getInstance().trackClickWithBuilder(UEF_REFRESH_COUNT, ext, args, "HomePage", null);
    }
}
