/*
 * Builds structured log records, writes them to the platform log or TLog, and makes caller-based
 * error ids. The build methods fill a MetricRecord or BizLogRecord builder with module, tag, level
 * or error details and return the built record. logToSls turns a record's type name and info map
 * into one log line. generateErrorId walks the current thread's stack to form an id from the
 * calling class, method and line. Each method first checks the shared static IpChange field and,
 * if it accepts the method's id, hands the call to it and skips the body.
 */
package me.ele.log.core;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.MetricRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.TaggedRecordMap;

public class SlsLogger {
    private static transient IpChange $ipChange;
    public static final String TO_FIX_MARKER = "TO_FIX";

    static {
        ReportUtil.addClassCallTime(-1943788916);
    }

    public static void logToSls(SlsRecord record, boolean send) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62845")) {
            ipChange.ipc$dispatch("62845", new Object[]{record, Boolean.valueOf(send)});
        } else if (record != null) {
            // The type label starts as the SLS type name; metric records and biz records with a
            // non-null biz type get ",bizType" appended, so name "x" with biz type "y" gives
            // "x,y".
            String type = record.getSlsType().getName();
            HashMap info = record.getInfoMap();
            if (record instanceof MetricRecord) {
                type = type + "," + ((MetricRecord) record).getBizType();
            } else if (record instanceof BizLogRecord) {
                String bizLogType = ((BizLogRecord) record).getBizType();
                if (bizLogType != null) {
                    type = type + "," + bizLogType;
                }
            } else if (record instanceof TaggedRecordMap) {
                type = type + ",compatLog";
            }
            // With send set, the line goes straight to the platform log under tag ">>SLS" plus
            // type. Otherwise TLog is used once initialised, with the type as its own tag. A null
            // info map logs an empty string.
            if (send) {
                Log.i(">>SLS" + type, info != null ? info.toString() : "");
            } else if (LogFacade.isTLogInited()) {
                TLog.logi(">>SLS", type, info != null ? info.toString() : "");
            } else {
                Log.i(">>SLS" + type, info != null ? info.toString() : "");
            }
        }
    }

    public static MetricRecord buildModuleLog(String module, String tag, int level, Map extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62782")) {
            return (MetricRecord) ipChange.ipc$dispatch("62782", new Object[]{module, tag, Integer.valueOf(level), extra});
        }
        // Module logs are non-error metric records: module and tag go into extras, the caller's
        // extras follow, and the level is added as a string tag.
        MetricRecord.Builder builder = MetricRecord.Builder.create(me.ele.log.LogCategory2.NONE);
        builder.setError(false);
        builder.addExtra("_cl_module", (Object) module);
        builder.addExtra("_cl_tag", (Object) tag);
        builder.addExtra("occupy", 0);
        builder.addExtras(extra);
        builder.addTag("level", String.valueOf(level));
        return builder.build();
    }

    public static BizLogRecord buildBizLog(String module, String tag, int level, Map extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62703")) {
            return (BizLogRecord) ipChange.ipc$dispatch("62703", new Object[]{module, tag, Integer.valueOf(level), extra});
        }
        // The biz counterpart uses the error builder and stores the level as a string extra rather
        // than a tag.
        BizLogRecord.Builder builder = BizLogRecord.Builder.forError(me.ele.log.LogCategory2.NONE);
        builder.putField("_cl_module", module);
        builder.putField("_cl_tag", tag);
        builder.putAllExtra(extra);
        builder.putExtra("level", String.valueOf(level));
        return builder.build();
    }

    public static MetricRecord buildLog(me.ele.log.LogCategory2 category, String module, String tag, Map<String, Object> extra, String... tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62810")) {
            return (MetricRecord) ipChange.ipc$dispatch("62810", new Object[]{category, module, tag, extra, tags});
        }
        MetricRecord.Builder builder = MetricRecord.Builder.create(category);
        builder.setError(false);
        builder.addExtra("sub_biz_type", (Object) module);
        builder.addExtra("msg", (Object) tag);
        builder.addExtra("occupy", 0);
        builder.addExtras(extra);
        // Varargs tags are passed on as unnamed extras; the module and message sit under
        // "sub_biz_type" and "msg".
        builder.addUnnamedExtras(tags);
        return builder.build();
    }

    public static MetricRecord buildErrorLog(me.ele.log.LogCategory2 category, String module, String id, ErrorCode2 errorCode, String msg, String stack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62742")) {
            return (MetricRecord) ipChange.ipc$dispatch("62742", new Object[]{category, module, id, errorCode, msg, stack});
        }
        MetricRecord.Builder builder = MetricRecord.Builder.create(category);
        builder.addExtra("sub_biz_type", (Object) module);
        HashMap<String, Object> subMap = new HashMap<>();
        // errorCode must not be null because its code is read here; the code is kept as a string
        // so the nested map and the tag match.
        String code = String.valueOf(errorCode.getCode());
        subMap.put("code", code);
        subMap.put("msg", msg);
        subMap.put("id", id);
        // The stack is added only when it is non-empty, so a null or "" stack leaves no "stack"
        // key in the nested error map.
        if (!TextUtils.isEmpty(stack)) {
            subMap.put("stack", stack);
        }
        builder.addExtra("error", subMap);
        builder.addTag("sub_biz_type", module);
        builder.addTag("code", code);
        builder.addTag("error_id", id);
        return builder.build();
    }

    public static BizLogRecord buildBizErrorLog(me.ele.log.LogCategory2 category, String module, String id, ErrorCode2 errorCode, String msg, String stack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62720")) {
            return (BizLogRecord) ipChange.ipc$dispatch("62720", new Object[]{category, module, id, errorCode, msg, stack});
        }
        BizLogRecord.Builder builder = BizLogRecord.Builder.forError(category);
        builder.putField("sub_biz_type", module);
        HashMap<String, Object> subMap = new HashMap<>();
        // Same error layout as buildErrorLog, but the nested map is a field and the summary keys
        // are extras on a biz record.
        String code = String.valueOf(errorCode.getCode());
        subMap.put("code", code);
        subMap.put("msg", msg);
        subMap.put("id", id);
        if (!TextUtils.isEmpty(stack)) {
            subMap.put("stack", stack);
        }
        builder.putField("error", subMap);
        builder.putExtra("sub_biz_type", module);
        builder.putExtra("code", code);
        builder.putExtra("error_id", id);
        return builder.build();
    }

    public static final String generateErrorId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62837")) {
            return (String) ipChange.ipc$dispatch("62837", new Object[0]);
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String id = "";
        // An empty or missing trace gives an empty id.
        if (trace == null || trace.length <= 0) {
            return "";
        }
        // The caller of generateErrorId, or the fourth frame as a fallback
        StackTraceElement element = null;
        int len = trace.length;
        int i = 0;
        while (true) {
            if (i >= len) {
                break;
            } else if ("generateErrorId".equals(trace[i].getMethodName()) && i + 1 < len) {
                element = trace[i + 1];
                break;
            } else {
                i++;
            }
        }
        // If no generateErrorId frame is found, frame 3 is used; with fewer than four frames
        // element stays null and "" is returned.
        if (element == null && len >= 4) {
            element = trace[3];
        }
        if (element != null) {
            String clsName = element.getClassName();
            String clsId = "";
            if (!TextUtils.isEmpty(clsName)) {
                // The simple class name is the last dotted segment, so "a.b.Foo" gives "Foo", and
                // clsId is the absolute hash of the full name.
                String[] clsInfo = clsName.split("\\.");
                if (!(clsInfo == null || clsInfo.length <= 0)) {
                    id = clsInfo[clsInfo.length - 1];
                }
                clsId = String.valueOf(Math.abs(clsName.hashCode()));
            }
            id = id + "_" + element.getMethodName() + "_" + element.getLineNumber() + "_" + clsId;
        }
        return id;
    }
}
