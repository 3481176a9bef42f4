/*
 * Passes each span event to TLog under the "FullTrace" module, tagged with the span's operation
 * name, at info level except debugLog, which uses TLog.logd.
 */
package com.taobao.tao.log.logger;

import com.taobao.opentracing.api.Logger;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.TLog;

/**
 * Writes the full-trace spans into TLog, under the span's operation name.
 */
public class SpanLogger implements Logger {

    private static final String MODULE = "FullTrace";

    @Override
    public void startSpan(Span span) {
        TLog.logi(MODULE, span.operationName(), "start");
    }

    @Override
    public void finishSpan(Span span) {
        // The duration is finish time minus start time in the span's own unit; for example, 1500
        // and 1620 log "finish, duration=120".
        TLog.logi(MODULE, span.operationName(), "finish, duration=" + (span.finishTime() - span.startTime()));
    }

    @Override
    public void releaseLog(Span span, String message) {
        TLog.logi(MODULE, span.operationName(), message);
    }

    @Override
    public void debugLog(Span span, String message) {
        TLog.logd(MODULE, span.operationName(), message);
    }
}
