/*
 * Wraps AltriaXTrace section calls so they run only when that class is found at runtime; otherwise
 * both methods do nothing.
 */
package com.ralrolia.android.ltracker.utils;

import me.ele.altriax.launcher.common.AltriaXTrace;

/**
 * TraceUtil.
 * 打点链路日志
 *
 */
public class TraceUtil {

    static boolean hasAltriaXTrace = false;

    static {
        // The lookup runs once, when TraceUtil is initialized, and its result is never rechecked.
        try {
            Class.forName("me.ele.altriax.launcher.common.AltriaXTrace");
            hasAltriaXTrace = true;
        } catch (ClassNotFoundException e) {
            hasAltriaXTrace = false;
        }
    }

    /**
     * 开始一个Trace区段，仅在存在AltriaXTrace时生效
     */
    public static void beginSection(String msg) {
        if (hasAltriaXTrace) {
            AltriaXTrace.beginSection(msg);
        }
    }

    /**
     * 结束当前Trace区段，仅在存在AltriaXTrace时生效
     */
    public static void endSection() {
        if (hasAltriaXTrace) {
            AltriaXTrace.endSection();
        }
    }
}
