package com.taobao.tlog.adapter;

/**
 * Marks the start of TLog diagnosis: once started, the time is written to the log so that a
 * later upload can be read from there.
 */
public class TLogDiagnose {
    private static volatile long startTime;

    public static synchronized void init() {
        if (startTime != 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        AdapterForTLog.traceLog("TLogDiagnose", "diagnose started at " + startTime);
    }

    public static boolean isInited() {
        return startTime != 0;
    }
}
