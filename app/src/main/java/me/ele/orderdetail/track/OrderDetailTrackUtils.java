/*
 * Reports order-detail page telemetry through LogUtil2 logs, MonitorReporter counters and alarms,
 * APFAnswers click, timing and custom records, and SlsTracker timing. Most public track methods
 * build a fresh tag map and a fresh extra map per call. They pass these to sendCountTrack,
 * sendTimingRecord, sendCustomRecord or trackCustom. Each of those may first write the maps to the
 * local log under TRACK_TAG and then forward them to APFAnswers. The only shared state is the
 * constant tags and page names below, so calls can be made in any order.
 */
package me.ele.orderdetail.track;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;
import me.ele.log.sls.SlsTracker;
import me.ele.orderdetail.mtop.callback.CheckoutException2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OrderDetailTrackUtils {

    public static final String EVENT_ADJUST = "adjust";
    public static final String EVENT_BUILD = "build";

    /**
     * First argument of every LogUtil2.logContent and MonitorReporter call in the simple log
     * helpers.
     */
    private static final String LOG_TAG = "ELMOrderDetail";
    /**
     * Event id for the count, timing and custom records sent through sendTrack, sendTimingTrack
     * and sendCustomTrack, and the pageName tag in trackPageTiming.
     */
    private static final String PAGE_NAME = "orderDetail";
    /**
     * Log tag for the lines that sendCountTrack, sendTimingRecord and sendCustomRecord write when
     * enableLogToFile is true.
     */
    private static final String TRACK_TAG = "orderDTrackUtils";

    public static void logWithLevel(String tag, int priority, String msg) {
        LogUtil2.logContent(LOG_TAG, tag, priority, msg);
    }

    public static void logValue(String value, String msg) {
        // The increment is fixed at 1.0, so each call counts one occurrence under the given value
        // name.
        MonitorReporter.commitCounter(LOG_TAG, value, 1.0, msg, null);
    }

    public static void logMessage(String name, String msg) {
        MonitorReporter.commitAlarmSuccess(LOG_TAG, name, msg, null);
    }

    public static void logCount(String tag, String name, String msg) {
        // Despite its name, this commits an alarm failure rather than a counter, always with the
        // fixed "1" argument.
        MonitorReporter.commitAlarmFail(LOG_TAG, tag, "1", name, msg, null);
    }

    /**
     * A null mtopException still produces a record, with empty code, message and trace id. Any
     * exception while building or sending is printed and swallowed, so a tracking failure never
     * reaches the request callback.
     */
    public static void trackMtopError(String tag, String requestName, String requstType,
                                      String orderId, final CheckoutException2 mtopException) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("event", tag);
            params.put("content", requestName);
            params.put("log_level", "error");
            params.put("code", (mtopException != null) ? mtopException.getRetCode() : "");
            params.put("message", (mtopException != null) ? mtopException.getMessage() : "");
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("tag", tag);
            extra.put("log_level", "error");
            extra.put("code", (mtopException != null) ? mtopException.getRetCode() : "");
            extra.put("message", (mtopException != null) ? mtopException.getMessage() : "");
            extra.put("event", tag);
            extra.put("x-eagleeye-id", (mtopException != null) ? mtopException.getXEagleeyeId() : "");
            extra.put("refreshType", requstType);
            extra.put("orderId", orderId);
            // A timing value of 0 marks a failed request
            sendTimingTrack(0L, params, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code and message are both fixed to "success". The caller's traceId is stored under the same
     * "x-eagleeye-id" key that trackMtopError fills from the exception, so success and error
     * records share that key.
     */
    public static void trackSuccess(String tag, String content, final String traceId, final String refreshType,
                                    final String orderId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("event", tag);
            params.put("content", content);
            params.put("log_level", "info");
            params.put("code", "success");
            params.put("message", "success");
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("tag", tag);
            extra.put("content", content);
            extra.put("refreshType", refreshType);
            extra.put("orderId", orderId);
            extra.put("x-eagleeye-id", traceId);
            // A timing value of 1 marks a successful request
            sendTimingTrack(1L, params, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent as a count (click) record rather than a timing record. Unlike trackMtopError and
     * trackSuccess there is no try/catch here, so exceptions from the reporting path propagate to
     * the caller.
     */
    public static void trackFailure(String tag, String orderId, String traceId, String refreshType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event", tag);
        params.put("refreshType", refreshType);
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("tag", tag);
        extra.put("x-eagleeye-id", traceId);
        extra.put("log_level", "error");
        extra.put("orderId", orderId);
        sendTrack(params, extra);
    }

    public static void trackStage(String stage, String loadType, long beginTime, long endTime) {
        // The duration is endTime minus beginTime; for example, begin 1000 and end 1250 report 250
        // under a field named after the stage. The scene is "stage" and no extra map is passed.
        trackApm(stage, endTime - beginTime, "stage", loadType, null);
    }

    public static void trackTiming(String scene, long start, long end) {
        // An empty string stands in for the trace id, so the extra map still has a traceId key.
        trackPageTiming(scene, start, end, "");
    }

    public static void trackPageTiming(String scene, long start, long end, String traceId) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageName", PAGE_NAME);
        HashMap<String, Number> fields = new HashMap<>();
        // The scene name becomes the metric key and its value is the elapsed time, while the raw
        // begin and end times travel in extra.
        fields.put(scene, end - start);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("beginTime", start);
        extra.put("endTime", end);
        extra.put("traceId", traceId);
        sendCustomTrack(fields, tags, extra);
    }

    private static void sendTrack(HashMap<String, String> params, HashMap<String, Object> extra) {
        sendCountTrack(PAGE_NAME, params, extra, "waimai", true, LogLevel2.Info);
    }

    /**
     * Only when enableLogToFile is true is a combined map of extra, tags (the params) and id
     * logged as a "count" line. The APFAnswers call runs either way, and null maps are left out of
     * the logged map but passed to APFAnswers as they are.
     */
    private static void sendCountTrack(String event, HashMap<String, String> params, HashMap<String, Object> extra, String biz, boolean enableLogToFile, LogLevel2 level) {
        if (enableLogToFile) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (extra != null) {
                map.put("extra", extra);
            }
            if (params != null) {
                map.put("tags", params);
            }
            map.put("id", event);
            LogUtil2.log(TRACK_TAG, "count", Log.INFO, LogUtil2.mapToString(map));
        }
        // Argument order here is extra before params, the reverse of this method's own signature.
        APFAnswers.getInstance().trackClickWithBuilder(event, extra, params, biz, level);
    }

    private static void sendTimingTrack(final long timingValue, HashMap<String, String> params, HashMap<String, Object> extra) {
        sendTimingRecord(PAGE_NAME, timingValue, params, extra, "waimai", true, LogLevel2.Info);
    }

    /**
     * Goes straight to SlsTracker with an int value, bypassing the local log line and APFAnswers;
     * extra again precedes params.
     */
    public static void sendLog(final int timingValue, HashMap<String, String> params, HashMap<String, Object> extra) {
        SlsTracker.getInstance().trackTiming(PAGE_NAME, timingValue, extra, params, true);
    }

    /**
     * Same flow as sendCountTrack, but the logged map also carries the timing value and the line
     * kind is "timing".
     */
    private static void sendTimingRecord(String event, long timingValue, HashMap<String, String> params, HashMap<String, Object> extra, String biz, boolean enableLogToFile, LogLevel2 level) {
        if (enableLogToFile) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (extra != null) {
                map.put("extra", extra);
            }
            if (params != null) {
                map.put("tags", params);
            }
            map.put("id", event);
            map.put("value", timingValue);
            LogUtil2.log(TRACK_TAG, "timing", Log.INFO, LogUtil2.mapToString(map));
        }
        APFAnswers.getInstance().trackTimingWithBuilder(event, timingValue, extra, params, biz, level);
    }

    public static void sendCustomTrack(HashMap<String, Number> fields, HashMap<String, String> tags, HashMap<String, Object> extra) {
        sendCustomRecord(PAGE_NAME, fields, tags, extra, "waimai", true, LogLevel2.Info);
    }

    /**
     * Public, so callers can pick the event id, biz, level and whether to log locally. Null maps
     * are skipped in the logged map only.
     */
    public static void sendCustomRecord(String event, HashMap<String, Number> fields, HashMap<String, String> tags, HashMap<String, Object> extra, String biz, boolean enableLogToFile, LogLevel2 level) {
        if (enableLogToFile) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (fields != null) {
                map.put("fields", fields);
            }
            if (tags != null) {
                map.put("tags", tags);
            }
            if (extra != null) {
                map.put("extra", extra);
            }
            map.put("id", event);
            LogUtil2.log(TRACK_TAG, "custom", Log.INFO, LogUtil2.mapToString(map));
        }
        // The same APFAnswers custom call that trackCustom uses, but here level is passed through
        // unchanged.
        APFAnswers.getInstance().trackWebImageWithBuilder(event, fields, tags, extra, biz, level);
    }

    /**
     * Reported under page "orderDetailApm" with the field name also repeated as a tag. It goes
     * through trackCustom, so the level and local log format come from there.
     */
    public static void trackApmTiming(String field, long beginTime, long endTime) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageName", "orderDetailApm");
        tags.put("fieldName", field);
        HashMap<String, Number> fields = new HashMap<>();
        fields.put(field, endTime - beginTime);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("beginTime", beginTime);
        extra.put("endTime", endTime);
        trackCustom("waimai", "orderDetailApm", fields, tags, extra, LogLevel2.Info);
    }

    /**
     * The fixed field splitLoad=1 marks a successful split load, and trackSplitError sends 0 under
     * the same event. Local logging is off, so only APFAnswers receives it, at Error level.
     */
    public static void trackSplitLoad(String requestType, String orderId, String refreshType, String hasProgressive) {
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("loadType", requestType);
        tags.put("code", "success");
        tags.put("progressive", hasProgressive);
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("orderId", orderId);
        extra.put("refreshType", refreshType);
        HashMap<String, Number> fields = new HashMap<String, Number>();
        fields.put("splitLoad", 1);
        sendCustomRecord("orderDetailSplit", fields, tags, extra, "waimai", false, LogLevel2.Error);
    }

    /**
     * A null exception yields empty code, message and trace id strings. The return code is written
     * both as a tag and in extra.
     */
    public static void trackSplitError(String requestType, String orderId, CheckoutException2 e) {
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("loadType", requestType);
        tags.put("code", e != null ? e.getRetCode() : "");
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("orderId", orderId);
        extra.put("code", e != null ? e.getRetCode() : "");
        extra.put("message", e != null ? e.getMessage() : "");
        extra.put("x-eagleeye-id", e != null ? e.getXEagleeyeId() : "");
        HashMap<String, Number> fields = new HashMap<String, Number>();
        fields.put("splitLoad", 0);
        sendCustomRecord("orderDetailSplit", fields, tags, extra, "waimai", false, LogLevel2.Error);
    }

    public static void trackApmField(String fieldName, Number value, String scene, HashMap<String, Object> extra) {
        // Uses loadType "0" for every field reported through this shortcut.
        trackApm(fieldName, value, scene, "0", extra);
    }

    /**
     * Tags carry the field name, scene and load type next to the metric. The page name
     * "orderDetailSplit" matches the event id of the split load records.
     */
    public static void trackApm(String fieldName, Number value, String scene, String loadType, HashMap<String, Object> extra) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageName", "orderDetailSplit");
        tags.put("fieldName", fieldName);
        tags.put("scene", scene);
        tags.put("loadType", loadType);
        HashMap<String, Number> fields = new HashMap<>();
        fields.put(fieldName, value);
        trackCustom("waimai", "orderDetailSplit", fields, tags, null, LogLevel2.Error);
    }

    public static void trackCustom(String biz, String pageName, HashMap<String, Number> fields, HashMap<String, String> tags, HashMap<String, Object> extra, LogLevel2 level) {
        try {
            // Null maps are replaced with empty ones so that the toString calls in the log line
            // below cannot throw and APFAnswers always receives non-null maps.
            if (fields == null) {
                fields = new HashMap<String, Number>();
            }
            if (tags == null) {
                tags = new HashMap<String, String>();
            }
            if (extra == null) {
                extra = new HashMap<String, Object>();
            }
            // Always reported at error level, whatever level is passed in
            APFAnswers.getInstance().trackWebImageWithBuilder(pageName, fields, tags, extra, biz, LogLevel2.Error);
            // Logged after the report, with biz as the log tag and pageName as the second
            // argument, rather than TRACK_TAG as in the send methods.
            LogUtil2.log(biz, pageName, Log.INFO, String.format("custom: fields=%s extra=%s, tags=%s", fields.toString(), extra.toString(), tags.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
