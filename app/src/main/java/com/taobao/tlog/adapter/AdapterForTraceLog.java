package com.taobao.tlog.adapter;

/**
 * Trace events for the remote log: one line per event, tagged with its trace type, written
 * through the log adapter at error level so it survives the release log level.
 */
public class AdapterForTraceLog {
    private static final String TAG = "TraceLog";

    public static void event(String pid, String pageId, String traceType, long time, String start,
                             String errorCode, String errorDetail, String content) {
        AdapterForTLog.loge(TAG, traceType + "|" + pid + "|" + pageId + "|" + time + "|" + start + "|"
                + errorCode + "|" + errorDetail + "|" + content);
    }
}
