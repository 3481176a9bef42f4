/*
 * Holds process-wide launch-report settings in two volatile static fields, written and read only
 * through static methods; the private constructor means the class is never instantiated. The
 * defaults are to report everything and to use non-strict trigger mode. The volatile fields make a
 * value written on one thread visible to readers on other threads. Strict trigger mode is only
 * stored and returned here; what it changes is up to the callers.
 */
package com.taobao.monitor.impl.processor.launcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 启动数据上报选择器，来控制启动数据是否需要上报
 */
public class LauncherReportChooser {
    /**
     * 上报策略
     */
    public enum ReportStrategy {
        /**
         * 禁止上报启动数据
         */
        DISABLE_REPORT,
        /**
         * 启用上报所有启动数据
         */
        ENABLE_REPORT_ALL
    }

    /**
     * Each method first checks AndroidInstantRuntime.support with its own id and, when that
     * returns true, forwards the call to ipc$dispatch and skips its body.
     */
    private static transient IpChange $ipChange;

    /**
     * 全局上报策略
     */
    private static volatile ReportStrategy _strategy = ReportStrategy.ENABLE_REPORT_ALL;

    /**
     * 是否是严格触发模式，默认为否
     */
    private static volatile boolean _strictTriggerMode = false;

    private LauncherReportChooser() {

    }

    /**
     * 是否是严格触发模式
     *
     * @return 是否是严格触发模式
     */
    public static boolean isStrictTriggerMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92458")) {
            return (Boolean) change.ipc$dispatch("92458", new Object[0]);
        }
        return _strictTriggerMode;
    }

    /**
     * 设置严格触发模式
     *
     * @param strictTriggerMode 是否是严格触发模式
     */
    public static void setStrictTriggerMode(boolean strictTriggerMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92469")) {
            change.ipc$dispatch("92469", new Object[]{strictTriggerMode});
            return;
        }
        _strictTriggerMode = strictTriggerMode;
    }

    /**
     * 设置上报策略
     */
    public static void setReportStrategy(ReportStrategy strategy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92464")) {
            change.ipc$dispatch("92464", new Object[]{strategy});
            return;
        }
        // A null strategy is stored as given. disableReport() then returns false, because null is
        // not equal to DISABLE_REPORT.
        _strategy = strategy;
    }

    /**
     * 是否禁用上报
     *
     * @return 是否禁用上报
     */
    public static boolean disableReport() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92456")) {
            return (Boolean) change.ipc$dispatch("92456", new Object[0]);
        }
        // Returns true for DISABLE_REPORT only. ENABLE_REPORT_ALL and null both give false.
        return _strategy == ReportStrategy.DISABLE_REPORT;
    }
}
