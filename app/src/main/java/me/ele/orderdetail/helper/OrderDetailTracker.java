/*
 * Collects the order-detail page's monitoring and tracing calls into one static helper with no
 * instance state. The public track methods build tag, value and extra maps from their arguments
 * and funnel them through sendEvent, sendTiming and sendCustom into the dispatch methods, or
 * straight into reportCustom. These hand the maps to APFAnswers and can mirror them into a
 * formatted log line. The log methods at the top go instead to LogFacade or MonitorReporter under
 * one module tag. Every method first checks the static $ipChange hook and, when the runtime
 * accepts the method's key, forwards its arguments there and skips its own body.
 */
package me.ele.orderdetail.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.log.MonitorReporter;
import me.ele.log.a.SlsTracker;
import me.ele.orderdetail.mtop.request.CheckoutException2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OrderDetailTracker {

    public static final String BUILD_TYPE = "build";
    public static final String ADJUST_TYPE = "adjust";
    /**
     * Module name shared by logWithCode, logInfo, logMessage and logWithTag, so all four land
     * under the same module in LogFacade and MonitorReporter.
     */
    private static final String LOG_TAG = "ELMOrderDetail";
    /**
     * Base id for most records; trackApmTiming appends "Apm" and the split methods append "Split",
     * which gives the distinct ids orderDetailApm and orderDetailSplit.
     */
    private static final String PAGE_NAME = "orderDetail";
    /**
     * Tag used only for the mirrored log lines written by the three dispatch methods when logOnly
     * is true.
     */
    private static final String TRACK_TAG = "orderDTrackUtils";

    /**
     * 用code记录日志
     */
    public static void logWithCode(final String tag, final int code, final String msg) {
        // When AndroidInstantRuntime.support accepts this key, the arguments are boxed into an
        // Object array and the call is handed to $ipChange, and the return skips the body below;
        // the same guard opens every method in the class.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29881")) {
            change.ipc$dispatch("29881", new Object[]{tag, code, msg});
            return;
        }
        LogFacade.log(LOG_TAG, tag, code, msg);
    }

    public static void logInfo( String tag,  String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29579")) {
            change.ipc$dispatch("29579", new Object[]{tag, msg});
            return;
        }
        // Commits a counter increment of 1.0 for the given tag on each call, with msg attached.
        MonitorReporter.commitCounter(LOG_TAG, tag, 1.0, msg, null);
    }

    public static void logMessage( String tag,  String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29592")) {
            change.ipc$dispatch("29592", new Object[]{tag, msg});
            return;
        }
        MonitorReporter.commitAlarmSuccess(LOG_TAG, tag, msg, null);
    }

    public static void logWithTag( String code,  String msg, String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29584")) {
            change.ipc$dispatch("29584", new Object[]{code, msg, tag});
            return;
        }
        // Parameter order differs from the other log methods: code is passed second, a fixed "1"
        // third, then msg and tag, so callers must give tag last.
        MonitorReporter.commitAlarmFail(LOG_TAG, code, "1", msg, tag, null);
    }

    /**
     * 触发接口失败链路追踪
     */
    public static void trackMtopResult( final String eventName,  final String content, final String type, final String orderId, final CheckoutException2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29729")) {
            change.ipc$dispatch("29729", new Object[]{eventName, content, type, orderId, result});
            return;
        }
        // Map building and dispatch are wrapped so that any exception, including one from
        // APFAnswers, is printed and swallowed instead of reaching the network-callback caller.
        try {
            HashMap<String, String> attr = new HashMap<>();
            attr.put("event", eventName);
            attr.put("content", content);
            attr.put("log_level", "error");
            // A null result gives empty strings for code and message, so these keys are always
            // present. The same rule applies to the x-eagleeye-id entry in the value map below.
            attr.put("code", result != null ? result.getRetCode() : "");
            attr.put("message", result != null ? result.getMessage() : "");

            // The value map repeats the attribute fields and adds the request trace id, refresh
            // type and order id, so the record can be searched by either map.
            HashMap<String, Object> value = new HashMap<>();
            value.put("tag", eventName);
            value.put("log_level", "error");
            value.put("code", result != null ? result.getRetCode() : "");
            value.put("message", result != null ? result.getMessage() : "");
            value.put("event", eventName);
            value.put("x-eagleeye-id", result != null ? result.getXEagleeyeId() : "");
            value.put("refreshType", type);
            value.put("orderId", orderId);
            // The timing value 0 marks a failure; trackSuccess sends 1, so downstream the numeric
            // value alone separates failed from successful calls on the same orderDetail id.
            sendTiming(0, attr, value);
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报接口成功
     */
    public static void trackSuccess( final String eventName,  final String content, final String eagleeyeId, final String type, final String orderId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29852")) {
            change.ipc$dispatch("29852", new Object[]{eventName, content, eagleeyeId, type, orderId});
            return;
        }
        try {
            HashMap<String, String> attr = new HashMap<>();
            attr.put("event", eventName);
            attr.put("content", content);
            attr.put("log_level", "info");
            attr.put("code", "success");
            attr.put("message", "success");

            // Unlike the failure record, the value map carries no log_level, code or message; the
            // success marker appears only in the attribute map.
            HashMap<String, Object> value = new HashMap<>();
            value.put("tag", eventName);
            value.put("content", content);
            value.put("refreshType", type);
            value.put("orderId", orderId);
            value.put("x-eagleeye-id", eagleeyeId);
            // A value of 1 marks success, matching the 0 used by trackMtopResult.
            sendTiming(1, attr, value);
        } catch ( Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 触发接口链路追踪
     */
    public static void trackErrorEvent( final String eventName,  final String orderId, final String eagleeyeId, final String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29618")) {
            change.ipc$dispatch("29618", new Object[]{eventName, orderId, eagleeyeId, type});
            return;
        }
        //存入attr
        HashMap<String, String> attr = new HashMap<>();
        // There is no try/catch here, so an exception thrown while dispatching propagates to the
        // caller, unlike the two methods above.
        attr.put("event", eventName);
        attr.put("refreshType", type);
        //存入value
        HashMap<String, Object> value = new HashMap<>();
        value.put("tag", eventName);
        value.put("x-eagleeye-id", eagleeyeId);
        value.put("log_level", "error");
        value.put("orderId", orderId);
        // Goes through sendEvent, so it becomes a simple count record at Info level rather than a
        // timing record.
        sendEvent(attr, value);
    }

    /**
     * 触发Timing链路追踪
     */
    public static void trackTiming(final String eventName, final long beginTime, final long endTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29810")) {
            change.ipc$dispatch("29810", new Object[]{eventName, beginTime, endTime});
            return;
        }
        // Delegates with an empty trace id, so the extra map always holds a traceId key.
        trackTiming(eventName, beginTime, endTime, "");
    }

    /**
     * 触发Timing链路追踪
     */
    public static void trackTiming(final String eventName, final long beginTime, final long endTime, final String traceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29825")) {
            change.ipc$dispatch("29825", new Object[]{eventName, beginTime, endTime, traceId});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageName", PAGE_NAME);
        HashMap<String, Number> fields = new HashMap<>();
        // The metric is stored under the event name itself. For example, eventName "render",
        // beginTime 1000 and endTime 1250 give fields {render=250}. There is no ordering check, so
        // swapped times produce a negative value.
        fields.put(eventName, (endTime - beginTime));
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("beginTime", beginTime);
        extra.put("endTime", endTime);
        extra.put("traceId", traceId);
        sendCustom(fields, tags, extra);
    }

    private static void sendEvent( HashMap<String, String> attributes,  HashMap<String, Object> values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29630")) {
            change.ipc$dispatch("29630", new Object[]{attributes, values});
            return;
        }
        // Fixes the id to orderDetail, the bizType to "waimai", logOnly to true and the level to
        // Info.
        dispatchEvent(PAGE_NAME, attributes, values, "waimai", true, LogLevel2.Info);
    }

    private static void dispatchEvent( final String id, final HashMap<String, String> attributes, final HashMap<String, Object> values, final String bizType, final boolean logOnly, final LogLevel2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29635")) {
            change.ipc$dispatch("29635", new Object[]{id, attributes, values, bizType, logOnly, level});
            return;
        }
        // Despite its name, logOnly adds a mirrored log line; the APFAnswers record below is made
        // whether or not it is set.
        if (logOnly) {
            Map<String, Object> data = new HashMap<>();
            // A null map is left out of the logged payload but still passed unchanged to
            // recordSimpleWithModifier.
            if (values != null) {
                data.put("extra", values);
            }
            if (attributes != null) {
                data.put("tags", attributes);
            }
            data.put("id", id);
            // The payload is formatted with keys extra, tags and id under TRACK_TAG with subtype
            // "count" and level 4.
            LogFacade.logMessage(TRACK_TAG, "count", 4, LogFacade.formatMap(data));
        }
        APFAnswers.getInstance().recordSimpleWithModifier(id, values, attributes, bizType, level);
    }

    private static void sendTiming(final long elapsedMillis,  final HashMap<String, String> attributes,  final HashMap<String, Object> values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29696")) {
            change.ipc$dispatch("29696", new Object[]{elapsedMillis, attributes, values});
            return;
        }
        // Every sendTiming call is recorded under orderDetail at Info level with a log mirror. The
        // level given here is what marks records from trackMtopResult as errors only through their
        // log_level attribute.
        dispatchTiming(PAGE_NAME, elapsedMillis, attributes, values, "waimai", true, LogLevel2.Info);
    }

    /**
     * 记录统计数据
     */
    public static void sendStatistic(final int statisticsName,  final HashMap<String, String> tags,  final HashMap<String, Object> arguments) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29873")) {
            change.ipc$dispatch("29873", new Object[]{statisticsName, tags, arguments});
            return;
        }
        // Bypasses APFAnswers and the log mirror entirely. Note that arguments is passed before
        // tags in this call.
        SlsTracker.getInstance().timing(PAGE_NAME, statisticsName, arguments, tags, true);
    }

    private static void dispatchTiming(final String id, final long elapsedMillis,  final HashMap<String, String> attributes,  final HashMap<String, Object> values, final String bizType, boolean logOnly, final LogLevel2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29710")) {
            change.ipc$dispatch("29710", new Object[]{id, elapsedMillis, attributes, values, bizType, logOnly, level});
            return;
        }
        if (logOnly) {
            Map<String, Object> data = new HashMap<>();
            if (values != null) {
                data.put("extra", values);
            }
            if (attributes != null) {
                data.put("tags", attributes);
            }
            data.put("id", id);
            // Adds the timing value to the mirrored line as "value", so a failure record from
            // trackMtopResult logs value 0 and a success logs 1.
            data.put("value", elapsedMillis);
            LogFacade.logMessage(TRACK_TAG, "timing", 4, LogFacade.formatMap(data));
        }
        // Records the timing with values before attributes, the same order
        // recordSimpleWithModifier takes them in dispatchEvent.
        APFAnswers.getInstance().recordTimingWithModifier(id, elapsedMillis, values, attributes, bizType, level);
    }

    public static void sendCustom( HashMap<String, Number> fields,  HashMap<String, String> tags,  HashMap<String, Object> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29647")) {
            change.ipc$dispatch("29647", new Object[]{fields, tags, extra});
            return;
        }
        // Used by trackTiming; records under orderDetail at Info level with a log mirror.
        dispatchCustom(PAGE_NAME, fields, tags, extra, "waimai", true, LogLevel2.Info);
    }

    public static void dispatchCustom( final String id,  final HashMap<String, Number> fields,  final HashMap<String, String> tags,  final HashMap<String, Object> extra, final String bizType, final boolean logOnly, final LogLevel2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29660")) {
            change.ipc$dispatch("29660", new Object[]{id, fields, tags, extra, bizType, logOnly, level});
            return;
        }
        // Builds the mirrored line from fields, tags and extra, skipping any that are null, and
        // logs it under the "custom" subtype.
        if (logOnly) {
            Map<String, Object> data = new HashMap<>();
            if (fields != null) {
                data.put("fields", fields);
            }
            if (tags != null) {
                data.put("tags", tags);
            }
            if (extra != null) {
                data.put("extra", extra);
            }
            data.put("id", id);
            LogFacade.logMessage(TRACK_TAG, "custom", 4, LogFacade.formatMap(data));
        }
        // Called whether or not logOnly is set. Null maps are passed through as-is here, unlike
        // reportCustom, which substitutes empty maps.
        APFAnswers.getInstance().recordMetricWithModifier(id, fields, tags, extra, bizType, level);
    }

    //apm周期埋点上报
    public static void trackApmTiming(final String eventName, final long beginTime, final long endTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29598")) {
            change.ipc$dispatch("29598", new Object[]{eventName, beginTime, endTime});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        // The pageName tag and the record id are both orderDetailApm, keeping APM cycle timings
        // apart from the plain orderDetail timings.
        tags.put("pageName", PAGE_NAME + "Apm");
        tags.put("fieldName", eventName);
        HashMap<String, Number> fields = new HashMap<>();
        // Same duration rule as trackTiming: endTime minus beginTime, stored under the event name
        // with no sign check.
        fields.put(eventName, (endTime - beginTime));
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("beginTime", beginTime);
        extra.put("endTime", endTime);
        // Routed through reportCustom rather than dispatchCustom, so it is exception-guarded,
        // logged under the "waimai" tag with id orderDetailApm, and recorded at Error level.
        reportCustom("waimai", PAGE_NAME + "Apm", fields, tags, extra, LogLevel2.Info);
    }

    // 拆分接口上报
    public static void trackSplitLoad( final String name,  final String orderId,  final String type,  final String progressive) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29790")) {
            change.ipc$dispatch("29790", new Object[]{name, orderId, type, progressive});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("loadType", name);
        tags.put("code", "success");
        tags.put("progressive", progressive);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("orderId", orderId);
        extra.put("refreshType", type);
        HashMap<String, Number> fields = new HashMap<>();
        // A splitLoad value of 1 marks a successful split load; trackSplitResult sends 0 under the
        // same field and id, so the two counts can be compared.
        fields.put("splitLoad", 1);
        // With logOnly false no TRACK_TAG mirror line is written; the record goes only to
        // APFAnswers at Error level.
        dispatchCustom(PAGE_NAME + "Split", fields, tags, extra, "waimai", false, LogLevel2.Error);
    }

    // 拆分接口失败 code上报
    public static void trackSplitResult( final String name,  final String orderId,  final CheckoutException2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29749")) {
            change.ipc$dispatch("29749", new Object[]{name, orderId, result});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("loadType", name);
        // The return code is copied into tags as well as extra, so failures can be grouped by
        // code. A null result gives empty strings throughout.
        tags.put("code", result != null ? result.getRetCode() : "");
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("orderId", orderId);
        extra.put("code", result != null ? result.getRetCode() : "");
        extra.put("message", result != null ? result.getMessage() : "");
        extra.put("x-eagleeye-id", result != null ? result.getXEagleeyeId() : "");
        HashMap<String, Number> fields = new HashMap<>();
        fields.put("splitLoad", 0);
        dispatchCustom(PAGE_NAME + "Split", fields, tags, extra, "waimai", false, LogLevel2.Error);
    }

    public static void trackStage( final String stageName,  final String loadType, final long beginTime, final long endTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29780")) {
            change.ipc$dispatch("29780", new Object[]{stageName, loadType, beginTime, endTime});
            return;
        }
        // For example, stage "parse" with times 500 and 620 reports field parse=120 under scene
        // "stage" with the caller's loadType.
        trackFieldValue(stageName, Long.valueOf(endTime - beginTime), "stage", loadType, null);
    }

    public static void trackFieldValue( final String fieldName, final Number value,  final String scene,  final HashMap<String, Object> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29767")) {
            change.ipc$dispatch("29767", new Object[]{fieldName, value, scene, extra});
            return;
        }
        // Supplies "0" as the default loadType for callers that do not distinguish load types.
        trackFieldValue(fieldName, value, scene, "0", extra);
    }

    public static void trackFieldValue( final String fieldName, final Number value,  final String scene,  final String loadType,  final HashMap<String, Object> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29773")) {
            change.ipc$dispatch("29773", new Object[]{fieldName, value, scene, loadType, extra});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        // Tags carry the field name, scene and load type, so one orderDetailSplit id can hold many
        // differently named measurements.
        tags.put("pageName", PAGE_NAME + "Split");
        tags.put("fieldName", fieldName);
        tags.put("scene", scene);
        tags.put("loadType", loadType);
        HashMap<String, Number> fields = new HashMap<>();
        fields.put(fieldName, value);
        // Reported with a null extra map, which reportCustom replaces with an empty one before
        // recording.
        reportCustom("waimai", PAGE_NAME + "Split", fields, tags, null, LogLevel2.Error);
    }

    /**
     * 上传自定义埋点数据，并写入日志
     *
     * @param bizType 业务类型
     * @param id 被打点的模块ID
     * @param fields 打点的数值列表，内容为key-value对
     * @param tags 打点标签
     * @param extra 附加信息
     * @param level 未使用，固定按Error上报
     */
    public static void reportCustom( final String bizType,  final String id,  final HashMap<String, Number> fields,  final HashMap<String, String> tags,  final HashMap<String, Object> extra,  final LogLevel2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29561")) {
            change.ipc$dispatch("29561", new Object[]{bizType, id, fields, tags, extra, level});
            return;
        }
        try {
            // Null maps become fresh empty maps, so the record call and the toString calls in the
            // log format never receive null.
            HashMap<String, Number> safeFields = fields == null ? new HashMap<String, Number>() : fields;
            final HashMap<String, String> safeTags = tags == null ? new HashMap<String, String>() : tags;
            HashMap<String, Object> safeExtra = extra == null ? new HashMap<String, Object>() : extra;
            // The record is made before the log line, so an exception while recording skips the
            // log and is printed by the catch below.
            APFAnswers.getInstance().recordMetricWithModifier(id, safeFields, safeTags, safeExtra, bizType, LogLevel2.Error);
            LogFacade.logMessage(bizType, id, 4, String.format("custom: fields=%s extra=%s, tags=%s", safeFields.toString(), safeExtra.toString(), safeTags.toString()));
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook object read at the start of every method. When the runtime does not report support for
     * a method's key, that method runs its own body.
     */
    private static transient IpChange $ipChange;
}
