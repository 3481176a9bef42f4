/*
 * Collects order-detail telemetry and sends it to several sinks: LogFacade text and long logs,
 * AppMonitorHelper counters and alarms, SlsTracker timings, and APFAnswers page-view, timing and
 * metric events. The public helpers build a string tags map, an object extra map and, for metrics,
 * a map of numeric fields. trackInfo, trackTimedInfo and trackCustom pass these maps to sendTrack,
 * sendTimed or sendCustom, which can write one local log line under TRACK_TAG before calling
 * APFAnswers. The APM and split-load helpers use their own page names and go through
 * reportCustomError or sendCustom directly. Apart from the static hook field, the methods share no
 * mutable state.
 */
package me.ele.orderdetail.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.AppMonitorHelper;
import me.ele.log.LogFacade;
import me.ele.log.tracking.SlsTracker;
import me.ele.orderdetail.mtop.common.CheckoutException2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OrderDetailTracker {
    private static final String LOG_TAG = "ELMOrderDetail";
    private static final String PAGE_NAME = "orderDetail";
    private static final String TRACK_TAG = "orderDTrackUtils";
    public static final String TYPE_ADJUST = "adjust";
    public static final String TYPE_BUILD = "build";
    /**
     * Checked at the start of every method: when AndroidInstantRuntime.support accepts the
     * method's id, the arguments are boxed into an Object[] and handed to this hook, and the
     * method's own body does not run.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(-1430359364);
    }

    public static void logAtLevel(String msg, int level, String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36942")) {
            ipChange.ipc$dispatch("36942", new Object[]{msg, level, param});
        } else {
            LogFacade.logText(LOG_TAG, msg, level, param);
        }
    }

    public static void logInfo(String msg, String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36857")) {
            ipChange.ipc$dispatch("36857", new Object[]{msg, param});
        } else {
            // Adds a count of 1.0 for msg each time it is called, so repeated calls add up instead
            // of overwriting each other.
            AppMonitorHelper.commitCounter(LOG_TAG, msg, 1.0d, param, null);
        }
    }

    public static void logDebug(String msg, String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36867")) {
            ipChange.ipc$dispatch("36867", new Object[]{msg, param});
        } else {
            AppMonitorHelper.commitAlarmSuccess(LOG_TAG, msg, param, null);
        }
    }

    public static void logEvent(String msg, String param, String refreshType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36863")) {
            ipChange.ipc$dispatch("36863", new Object[]{msg, param, refreshType});
        } else {
            // The literal "1" is always passed as the third argument, and refreshType is forwarded
            // after param.
            AppMonitorHelper.commitAlarmFail(LOG_TAG, msg, "1", param, refreshType, null);
        }
    }

    public static void logRequestError(String requestTag, String param, String refreshType, String orderId, CheckoutException2 e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36919")) {
            ipChange.ipc$dispatch("36919", new Object[]{requestTag, param, refreshType, orderId, e});
            return;
        }
        try {
            // These are the tags map and the extra map. When e is null, code, message and the
            // eagle-eye id are sent as empty strings rather than null.
            HashMap<String, String> params = new HashMap<>();
            params.put("event", requestTag);
            params.put("content", param);
            params.put("log_level", "error");
            params.put("code", e != null ? e.getRetCode() : "");
            params.put("message", e != null ? e.getMessage() : "");
            HashMap<String, Object> customParams = new HashMap<>();
            customParams.put("tag", requestTag);
            customParams.put("log_level", "error");
            customParams.put("code", e != null ? e.getRetCode() : "");
            customParams.put("message", e != null ? e.getMessage() : "");
            customParams.put("event", requestTag);
            customParams.put("x-eagleeye-id", e != null ? e.getXEagleeyeId() : "");
            customParams.put("refreshType", refreshType);
            customParams.put("orderId", orderId);
            // The timed value 0 marks a failure, while logRequestSuccess sends 1 with the same
            // page name. The log_level of "error" is only a field in the maps; the event itself is
            // still sent at LogLevel2.Info.
            trackTimedInfo(0L, params, customParams);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public static void logRequestSuccess(String requestTag, String param, String trackId, String refreshType, String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36940")) {
            ipChange.ipc$dispatch("36940", new Object[]{requestTag, param, trackId, refreshType, orderId});
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("event", requestTag);
            params.put("content", param);
            params.put("log_level", "info");
            params.put("code", "success");
            params.put("message", "success");
            HashMap<String, Object> customParams = new HashMap<>();
            customParams.put("tag", requestTag);
            customParams.put("content", param);
            customParams.put("refreshType", refreshType);
            customParams.put("orderId", orderId);
            // The caller's trackId fills the same x-eagleeye-id key that logRequestError reads
            // from the exception, so success and failure events can be matched on that key.
            customParams.put("x-eagleeye-id", trackId);
            trackTimedInfo(1L, params, customParams);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public static void logRefreshEvent(String requestTag, String orderId, String trackId, String refreshType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36882")) {
            ipChange.ipc$dispatch("36882", new Object[]{requestTag, orderId, trackId, refreshType});
            return;
        }
        // Unlike the request loggers, this method is not wrapped in try/catch, so an exception
        // from the tracking calls reaches the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("event", requestTag);
        params.put("refreshType", refreshType);
        HashMap<String, Object> customParams = new HashMap<>();
        customParams.put("tag", requestTag);
        customParams.put("x-eagleeye-id", trackId);
        customParams.put("log_level", "error");
        customParams.put("orderId", orderId);
        trackInfo(params, customParams);
    }

    public static void trackDuration(String label, long begin, long end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36935")) {
            ipChange.ipc$dispatch("36935", new Object[]{label, begin, end});
        } else {
            // Delegates with an empty trace id, so the event always has a traceId key.
            trackDuration(label, begin, end, "");
        }
    }

    public static void trackDuration(String label, long begin, long end, String trackId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36937")) {
            ipChange.ipc$dispatch("36937", new Object[]{label, begin, end, trackId});
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pageName", PAGE_NAME);
        HashMap<String, Number> fields = new HashMap<>();
        // The field is named after label and holds the elapsed time. For example, begin 1000 and
        // end 1350 give label=350. If end is earlier than begin, the value is negative and is not
        // clamped.
        fields.put(label, Long.valueOf(end - begin));
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("beginTime", Long.valueOf(begin));
        extra.put("endTime", Long.valueOf(end));
        extra.put("traceId", trackId);
        trackCustom(fields, map, extra);
    }

    private static void trackInfo(HashMap<String, String> map, HashMap<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36888")) {
            ipChange.ipc$dispatch("36888", new Object[]{map, extra});
        } else {
            // Every page-view event from this class is sent under the orderDetail page name with
            // source "waimai".
            sendTrack(PAGE_NAME, map, extra, "waimai", true, LogLevel2.Info);
        }
    }

    /**
     * With isLog set, this writes one LogFacade line holding extra, tags and id, using level
     * argument 4, and then sends the page-view to APFAnswers. A null map or extra is left out of
     * the log line but is still passed to APFAnswers as it is.
     */
    private static void sendTrack(String bizName, HashMap<String, String> map, HashMap<String, Object> extra, String source, boolean isLog, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36891")) {
            ipChange.ipc$dispatch("36891", new Object[]{bizName, map, extra, source, isLog, level});
            return;
        }
        if (isLog) {
            Map<String, Object> logMap = new HashMap<>();
            if (extra != null) {
                logMap.put("extra", extra);
            }
            if (map != null) {
                logMap.put("tags", map);
            }
            logMap.put("id", bizName);
            LogFacade.logLong(TRACK_TAG, "count", 4, LogFacade.formatMap(logMap));
        }
        APFAnswers.getInstance().trackPageViewWithType(bizName, extra, map, source, level);
    }

    private static void trackTimedInfo(long value, HashMap<String, String> map, HashMap<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36908")) {
            ipChange.ipc$dispatch("36908", new Object[]{value, map, extra});
        } else {
            sendTimed(PAGE_NAME, value, map, extra, "waimai", true, LogLevel2.Info);
        }
    }

    public static void reportMetrics(int value, HashMap<String, String> map, HashMap<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36941")) {
            ipChange.ipc$dispatch("36941", new Object[]{value, map, extra});
        } else {
            // Goes to SlsTracker rather than APFAnswers. Note the argument order: extra comes
            // before map, and the int value is widened into the timing value.
            SlsTracker.getInstance().timing(PAGE_NAME, value, extra, map, true);
        }
    }

    /**
     * Works like sendTrack, but the log category is "timing" and the numeric value is also written
     * under "value". For example, logRequestSuccess logs value=1 and logRequestError logs value=0.
     */
    private static void sendTimed(String metaName, long value, HashMap<String, String> map, HashMap<String, Object> extra, String source, boolean isLog, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36914")) {
            ipChange.ipc$dispatch("36914", new Object[]{metaName, value, map, extra, source, isLog, level});
            return;
        }
        if (isLog) {
            Map<String, Object> logMap = new HashMap<>();
            if (extra != null) {
                logMap.put("extra", extra);
            }
            if (map != null) {
                logMap.put("tags", map);
            }
            logMap.put("id", metaName);
            logMap.put("value", Long.valueOf(value));
            LogFacade.logLong(TRACK_TAG, "timing", 4, LogFacade.formatMap(logMap));
        }
        APFAnswers.getInstance().trackTimingWithType(metaName, value, extra, map, source, level);
    }

    public static void trackCustom(HashMap<String, Number> map, HashMap<String, String> tags, HashMap<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36900")) {
            ipChange.ipc$dispatch("36900", new Object[]{map, tags, extra});
        } else {
            sendCustom(PAGE_NAME, map, tags, extra, "waimai", true, LogLevel2.Info);
        }
    }

    /**
     * Public so that callers can pick their own bizName and turn off the local log line. The
     * split-load trackers pass isLog=false, so only the APFAnswers metric is sent. Null maps are
     * dropped from the log line only.
     */
    public static void sendCustom(String bizName, HashMap<String, Number> stat, HashMap<String, String> tags, HashMap<String, Object> extra, String source, boolean isLog, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36903")) {
            ipChange.ipc$dispatch("36903", new Object[]{bizName, stat, tags, extra, source, isLog, level});
            return;
        }
        if (isLog) {
            Map<String, Object> logMap = new HashMap<>();
            if (stat != null) {
                logMap.put("fields", stat);
            }
            if (tags != null) {
                logMap.put("tags", tags);
            }
            if (extra != null) {
                logMap.put("extra", extra);
            }
            logMap.put("id", bizName);
            LogFacade.logLong(TRACK_TAG, "custom", 4, LogFacade.formatMap(logMap));
        }
        APFAnswers.getInstance().trackMetricWithType(bizName, stat, tags, extra, source, level);
    }

    public static void trackApmDuration(String label, long begin, long end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36873")) {
            ipChange.ipc$dispatch("36873", new Object[]{label, begin, end});
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The page name is "orderDetailApm" and it is reused as the event name, which keeps APM
        // durations apart from the plain orderDetail metrics sent by trackDuration.
        map.put("pageName", PAGE_NAME + "Apm");
        map.put("fieldName", label);
        HashMap<String, Number> stat = new HashMap<>();
        // For example, begin 200 and end 480 are stored as label=280, and both raw timestamps are
        // kept in extra.
        stat.put(label, Long.valueOf(end - begin));
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("beginTime", Long.valueOf(begin));
        extra.put("endTime", Long.valueOf(end));
        reportCustomError("waimai", PAGE_NAME + "Apm", stat, map, extra, LogLevel2.Info);
    }

    /**
     * Marks a split load as successful with splitLoad 1; trackSplitLoad records failures with 0.
     * Both skip the local log line and are sent at LogLevel2.Error. traceId is stored under orderId
     * and originId under refreshType.
     */
    public static void trackSplitProgress(String key, String traceId, String originId, String progressive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36934")) {
            ipChange.ipc$dispatch("36934", new Object[]{key, traceId, originId, progressive});
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("loadType", key);
        map.put("code", "success");
        map.put("progressive", progressive);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("orderId", traceId);
        extra.put("refreshType", originId);
        HashMap<String, Number> stat = new HashMap<>();
        stat.put("splitLoad", 1);
        sendCustom("orderDetailSplit", stat, map, extra, "waimai", false, LogLevel2.Error);
    }

    public static void trackSplitLoad(String key, String id, CheckoutException2 e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36923")) {
            ipChange.ipc$dispatch("36923", new Object[]{key, id, e});
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("loadType", key);
        // A null exception gives empty strings for every error field, and the event is still sent.
        String str = "";
        map.put("code", e != null ? e.getRetCode() : str);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("orderId", id);
        extra.put("code", e != null ? e.getRetCode() : str);
        extra.put("message", e != null ? e.getMessage() : str);
        extra.put("x-eagleeye-id", e != null ? e.getXEagleeyeId() : str);
        HashMap<String, Number> stat = new HashMap<>();
        // A value of 0 marks the failure case, matching the 1 sent by trackSplitProgress under the
        // same orderDetailSplit name.
        stat.put("splitLoad", 0);
        sendCustom("orderDetailSplit", stat, map, extra, "waimai", false, LogLevel2.Error);
    }

    public static void trackStage(String fieldName, String orderId, long beginTime, long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36933")) {
            ipChange.ipc$dispatch("36933", new Object[]{fieldName, orderId, beginTime, endTime});
        } else {
            // The stage length is endTime minus beginTime, for example 100 to 640 gives 540, and
            // it is sent with scene "stage" and no extra map.
            trackApmMetric(fieldName, Long.valueOf(endTime - beginTime), "stage", orderId, null);
        }
    }

    public static void trackApmValue(String fieldName, Number stage, String orderId, HashMap<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36927")) {
            ipChange.ipc$dispatch("36927", new Object[]{fieldName, stage, orderId, extra});
        } else {
            trackApmMetric(fieldName, stage, orderId, "0", extra);
        }
    }

    public static void trackApmMetric(String name, Number value, String scene, String loadType, HashMap<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36929")) {
            ipChange.ipc$dispatch("36929", new Object[]{name, value, scene, loadType, extra});
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The field name appears both as a tag and as the key of its single numeric value, so each
        // call produces a metric with exactly one field.
        map.put("pageName", "orderDetailSplit");
        map.put("fieldName", name);
        map.put("scene", scene);
        map.put("loadType", loadType);
        HashMap<String, Number> stat = new HashMap<>();
        stat.put(name, value);
        reportCustomError("waimai", "orderDetailSplit", stat, map, null, LogLevel2.Error);
    }

    public static void reportCustomError(String source, String event, HashMap<String, Number> stat, HashMap<String, String> tag, HashMap<String, Object> extra, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36839")) {
            ipChange.ipc$dispatch("36839", new Object[]{source, event, stat, tag, extra, level});
            return;
        }
        try {
            // Null maps are replaced with new empty maps so that the toString calls in the log
            // line below cannot throw on null. The APFAnswers call is sent at LogLevel2.Error, and
            // the level argument is not read.
            HashMap<String, Number> stat2 = stat == null ? new HashMap<>() : stat;
            HashMap<String, String> tag2 = tag == null ? new HashMap<>() : tag;
            HashMap<String, Object> extra2 = extra == null ? new HashMap<>() : extra;
            APFAnswers.getInstance().trackMetricWithType(event, stat2, tag2, extra2, source, LogLevel2.Error);
            // Logs under source as the tag and event as the name; the format lists fields, then
            // extra, then tags.
            LogFacade.logLong(source, event, 4, String.format("custom: fields=%s extra=%s, tags=%s", stat2.toString(), extra2.toString(), tag2.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
