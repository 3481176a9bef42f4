package com.taobao.themis.kernel.logger;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.basic.TMSLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Structured trace log of the kernel: each entry names a log module, an event, the trace id of the
 * instance and a sub trace id, with a JSON payload. Entries go to the local log.
 */
public final class TMSRemoteLogger {

    private static final AtomicInteger SUB_TRACE_SEQ = new AtomicInteger();

    private TMSRemoteLogger() {
    }

    /** A new sub trace id under the given trace id. */
    public static String generateSubTraceId(String traceId) {
        return (traceId == null ? "" : traceId) + "_" + SUB_TRACE_SEQ.incrementAndGet();
    }

    public static void i(String logName, String event, String traceId, String subTraceId, JSONObject data) {
        TMSLogger.i(logName, format(event, traceId, subTraceId, data));
    }

    public static void w(String logName, String event, String traceId, String subTraceId, JSONObject data) {
        TMSLogger.w(logName, format(event, traceId, subTraceId, data));
    }

    public static void e(String logName, String event, String traceId, String subTraceId, JSONObject data) {
        TMSLogger.e(logName, format(event, traceId, subTraceId, data));
    }

    public static void criticalError(String logName, String event, String traceId, String subTraceId,
                                     String errorCode, String errorMsg, JSONObject data) {
        TMSLogger.e(logName, format(event, traceId, subTraceId, data) + " errorCode=" + errorCode
                + " errorMsg=" + errorMsg);
    }

    private static String format(String event, String traceId, String subTraceId, JSONObject data) {
        return event + " traceId=" + traceId + " subTraceId=" + subTraceId
                + (data == null ? "" : " " + data.toJSONString());
    }
}
