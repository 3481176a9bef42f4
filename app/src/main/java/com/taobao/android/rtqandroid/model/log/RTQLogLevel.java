/*
 * Pairs each log severity with a fixed code, REPORT 0 through DEBUG 6, and maps a code back to its
 * level.
 */
package com.taobao.android.rtqandroid.model.log;

/**
 * 日志级别
 */
public enum RTQLogLevel {
    REPORT(0),
    FATAL(1),
    ERROR(2),
    WARN(3),
    STATS(4),
    INFO(5),
    DEBUG(6);

    private final int value;

    RTQLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched codes, e.g. 7 or -1, fall back to REPORT rather than null.
     */
    public static RTQLogLevel fromValue(int value) {
        for (RTQLogLevel level : values()) {
            if (level.getValue() == value) {
                return level;
            }
        }
        return REPORT;
    }
}
