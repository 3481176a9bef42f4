/*
 * Static helpers that pass real-time log lines to SlsReporter under one fixed module name, at info
 * level for events and error level for failures.
 */
package me.ele.epay.impl.monitor;

import androidx.annotation.NonNull;

import me.ele.epay.xele.report.SlsReporter;

/**
 * <p>
 * description：实时日志上传工具
 */
public class PayTracker {

    /**
     * 实时日志上传的tag标签
     */
    private static final String TAG = "RealtimeMonitor";
    /**
     * 收银台的对应模块名称
     */
    private static final String MODULE_NAME = "__epay__";

    /**
     * 不能通过构造去建立
     */
    private PayTracker() {
        // Throwing here also blocks instantiation through reflection, so callers can only use the
        // static methods.
        throw new UnsupportedOperationException("RealtimeMonitor");
    }

    /**
     * <p>
     * 功能描述：实时日志追踪
     */
    public static void recordEvent(@NonNull String code,
                                   @NonNull String msg) {
        SlsReporter.logInfo(MODULE_NAME, code, msg);
    }

    /**
     * <p>
     * 功能描述：错误的实时日志追踪
     */
    public static void recordError(@NonNull String code, @NonNull String msg){
        SlsReporter.logError(MODULE_NAME, code, msg);
    }

}
