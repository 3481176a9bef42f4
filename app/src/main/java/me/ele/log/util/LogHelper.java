/*
 * Writes log records to a local or remote logger and builds metric and event records with common
 * extras and tags. log labels each record by its SLS type plus a subtype suffix. The create
 * methods fill builders with module, tag, level or error details. generateErrorId derives an id
 * for error records from the calling code's class, method and line.
 */
package me.ele.log.util;

import android.text.TextUtils;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.log.LogCategory2;
import me.ele.log.core.ErrorCode2;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.MetricRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsRecord;

public class LogHelper {
    public static final String PLACEHOLDER_ID = "TO_FIX";

    /**
     * @param isLocal when true, the record always goes to the base logger
     */
    public static void log(LogRecord logRecord, boolean isLocal) {
        if (logRecord == null) {
            return;
        }
        String type = logRecord.getSlsType().getName();
        HashMap<String, Object> map = logRecord.getInfoMap();
        // Metric records always get their biz type appended, even a null one; events get theirs
        // only when it is non-null; SlsRecord instances not matched above get a fixed compatLog
        // suffix, e.g. type T with biz type B gives "T,B".
        if (logRecord instanceof MetricRecord) {
            String bizType = type + "," + ((MetricRecord) logRecord).getBizType();
            type = bizType;
        } else if (logRecord instanceof SlsEvent) {
            String bizType = ((SlsEvent) logRecord).getBizType();
            if (bizType != null) {
                type = type + "," + bizType;
            }
        } else if (logRecord instanceof SlsRecord) {
            type = type + ",compatLog";
        }

        String message = "";
        if (isLocal) {
            LogUtil2.info("" + type, map != null ? map.toString() : message);
        } else {
            // The debug check comes from me.ele.log.LogUtil2, while the other branches write
            // through the imported me.ele.base.log LogUtil2; only when that check reports debug
            // does non-local output go through TLog.
            if (me.ele.log.LogUtil2.isDebug()) {
                TLog.logi("", type, map != null ? map.toString() : message);
            } else {
                LogUtil2.info("" + type, map != null ? map.toString() : message);
            }
        }
    }

    /**
     * @param module the module the log belongs to
     * @param tag    the tag of the log
     * @param level  the log level, added as a tag
     * @param extras the extra info of the log
     */
    public static MetricRecord createLog(String module, String tag, int level, Map extras) {
        // Builds a non-error metric with module and tag extras, a zero occupy extra and the level
        // as a tag; caller extras are added after the fixed ones.
        MetricRecord.Builder metricRecordBuilder =
                MetricRecord.Builder.forCategory(LogCategory2.NONE);
        metricRecordBuilder.setErrorMode(false);
        metricRecordBuilder.addExtra("_cl_module", module);
        metricRecordBuilder.addExtra("_cl_tag", tag);
        metricRecordBuilder.addExtra("occupy", 0);
        metricRecordBuilder.addExtras(extras);
        metricRecordBuilder.addTag("level", String.valueOf(level));
        return metricRecordBuilder.build();
    }

    /**
     * @param module the module the log belongs to
     * @param tag    the tag of the log
     * @param level  the log level, added as a tag
     * @param extras the extra info of the log
     */
    public static SlsEvent createBizLog(String module, String tag, int level, Map extras) {
        // Same fields as createLog but built as an SlsEvent, without the error-mode flag or the
        // occupy extra.
        SlsEvent.Builder builder = SlsEvent.Builder.fromCategory(LogCategory2.NONE);
        builder.putExtraValue("_cl_module", module);
        builder.putExtraValue("_cl_tag", tag);
        builder.putAllExtra(extras);
        builder.putTag("level", String.valueOf(level));
        return builder.build();
    }

    public static MetricRecord createLogWithTags(LogCategory2 category, String subBizType, String logMsg, Map<String, Object> extras, String... tags) {
        MetricRecord.Builder metricRecordBuilder = MetricRecord.Builder.forCategory(category);
        metricRecordBuilder.setErrorMode(false);
        metricRecordBuilder.addExtra("sub_biz_type", subBizType);
        metricRecordBuilder.addExtra("msg", logMsg);
        metricRecordBuilder.addExtra("occupy", 0);
        metricRecordBuilder.addExtras(extras);
        // The varargs tags are added as unnamed tags, unlike the named level tag of createLog.
        metricRecordBuilder.addUnnamed(tags);
        return metricRecordBuilder.build();
    }

    public static MetricRecord createErrorLog(LogCategory2 category, String subBizType, String errorId, ErrorCode2 code, String msg, String stack) {
        MetricRecord.Builder builder = MetricRecord.Builder.forCategory(category);
        builder.addExtra("sub_biz_type", subBizType);
        Map<String, String> errorMap = new HashMap<>();
        // code must be non-null; its numeric code is stored as a string both inside the nested
        // error map and as a tag.
        String codeStr = String.valueOf(code.getCode());
        errorMap.put("code", codeStr);
        errorMap.put("msg", msg);
        errorMap.put("", errorId);
        // A stack is stored only when it is non-empty; null and empty stacks are both skipped.
        if (!TextUtils.isEmpty(stack)) {
            errorMap.put("stack", stack);
        }

        builder.addExtra("error", errorMap);
        builder.addTag("sub_biz_type", subBizType);
        builder.addTag("code", codeStr);
        builder.addTag("error_id", errorId);
        return builder.build();
    }


    public static SlsEvent createErrorBizLog(LogCategory2 category, String subBizType, String errorId, ErrorCode2 code, String msg, String stack) {
        // Same error layout as createErrorLog but emitted as an SlsEvent, with the error map
        // holding Object values.
        SlsEvent.Builder builder = SlsEvent.Builder.fromCategory(category);
        builder.putExtraValue("sub_biz_type", subBizType);
        Map<String, Object> errorMap = new HashMap<>();
        String codeStr = String.valueOf(code.getCode());
        errorMap.put("code", codeStr);
        errorMap.put("msg", msg);
        errorMap.put("", errorId);
        if (!TextUtils.isEmpty(stack)) {
            errorMap.put("stack", stack);
        }

        builder.putExtraValue("error", errorMap);
        builder.putTag("sub_biz_type", subBizType);
        builder.putTag("code", codeStr);
        builder.putTag("error_id", errorId);
        return builder.build();
    }

    // The caller is located by this method's name in the stack trace.
    public static final String generateErrorId() {
        // The returned frames include getStackTrace itself, so the frame after the first
        // generateErrorId frame is the method that called it.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StackTraceElement caller = null;
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            for (int i = 0; i < stackTraceElements.length; i++) {
                if ("generateErrorId".equals(stackTraceElements[i].getMethodName())) {
                    i++;
                    if (i < stackTraceElements.length) {
                        caller = stackTraceElements[i];
                    }
                    break;
                }
            }
            // If no frame carries that name, a fixed frame index is used when the stack is deep
            // enough; otherwise the id stays empty.
            if (caller == null && stackTraceElements.length >= 4) {
                caller = stackTraceElements[3];
            }
        }

        String errorId = "";
        if (caller != null) {
            String className = caller.getClassName();
            String simpleName = "";
            String classHash = "";
            if (!TextUtils.isEmpty(className)) {
                String[] tokens = className.split("\\.");

                if (tokens != null && tokens.length > 0) {
                    simpleName = tokens[tokens.length - 1];
                }
                // The absolute hash of the full class name separates classes that share a simple
                // name.
                classHash = String.valueOf(Math.abs(className.hashCode()));
            }
            errorId = simpleName + "_" + caller.getMethodName() + "_" + caller.getLineNumber() + "_" + classHash;
        }
        return errorId;
    }

}
