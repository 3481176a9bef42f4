/*
 * Forwards metric registration, stat commits and alarm failures to AppMonitor, with the module
 * name given a ".dbg" suffix on debuggable builds so debug records carry a different module name.
 * Each public method first checks the shared $ipChange hook: when AndroidInstantRuntime supports
 * the method's id, the arguments go to ipc$dispatch and the body is skipped. Otherwise the
 * AppMonitor call runs inside a catch of Throwable, and any failure is handed to ScanLogger under
 * tag "Am" instead of being thrown to the caller.
 */
package me.ele.scan.biz.log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

/**
 * App支持的监控系统
 */
public class AppMonitorLogger {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String tag = "Am";

    /**
     * Throws on any call, including reflective ones, so the class only serves as a holder of
     * static methods.
     */
    private AppMonitorLogger() {
        throw new UnsupportedOperationException(tag);
    }

    public static void registerMetric(@NonNull String module, @NonNull String metricName, @NonNull DimensionSet dimensions, @NonNull MeasureSet measures) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104424")) {
            ipChange.ipc$dispatch("104424", new Object[]{module, metricName, dimensions, measures});
            return;
        }
        try {
            // AppMonitor.register takes measures before dimensions, the reverse of this method's
            // parameter order, so the two arguments are swapped here to match it.
            AppMonitor.register(withDebugSuffix(module), metricName, measures, dimensions);
        } catch (Throwable th) {
            // The label passed as level names the failing call, so a log line under tag "Am" shows
            // whether register, commit or commitFail threw.
            logError("register", LogEntry.of("error", th));
        }
    }

    public static void commitStat(@NonNull String module, @NonNull String metricName, @NonNull DimensionValueSet dimensionValues, @NonNull MeasureValueSet measureValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104412")) {
            ipChange.ipc$dispatch("104412", new Object[]{module, metricName, dimensionValues, measureValues});
            return;
        }
        try {
            AppMonitor.Stat.commit(withDebugSuffix(module), metricName, dimensionValues, measureValues);
        } catch (Throwable th) {
            logError("commit", LogEntry.of("error", th));
        }
    }

    public static void commitAlarmFailure(@NonNull String module, @NonNull String metricName, @NonNull String errCode, @NonNull String errMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104416")) {
            ipChange.ipc$dispatch("104416", new Object[]{module, metricName, errCode, errMessage});
            return;
        }
        try {
            AppMonitor.Alarm.commitFail(withDebugSuffix(module), metricName, errCode, errMessage);
        } catch (Throwable th) {
            logError("commitFail", LogEntry.of("error", th));
        }
    }

    @NonNull
    private static String withDebugSuffix(@NonNull String module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104421")) {
            return (String) ipChange.ipc$dispatch("104421", new Object[]{module});
        }
        // Evaluated on every call, not cached: with module "scan", a debuggable build yields
        // "scan.dbg" and any other build yields "scan".
        return BuildVariant.isDebuggable(BaseApplication.get()) ? module + ".dbg" : module;
    }

    /**
     * Turns the label and entries into one ScanLogger.error call; the varargs array is passed
     * through as given, or handed to ipc$dispatch when the hook supports this method.
     */
    private static void logError(@NonNull String level, LogEntry entry, LogEntry... moreEntries) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104419")) {
            ipChange.ipc$dispatch("104419", new Object[]{level, entry, moreEntries});
        } else {
            ScanLogger.error(tag, level, entry, moreEntries);
        }
    }

    static {
        ReportUtil.addClassCallTime(-673121529);
    }
}
