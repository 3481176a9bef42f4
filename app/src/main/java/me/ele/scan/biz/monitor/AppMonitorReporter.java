/*
 * Wraps AppMonitor so scan code can declare monitor points, commit statistics for them and raise
 * failure alarms without handling SDK exceptions itself. register declares a point's dimensions
 * and measures, commit sends one set of values for it, and commitFail reports an error code and
 * message. All three pass the module through withDebugSuffix, so a point registered and then
 * committed from the same build uses the same module name. Any Throwable from the SDK is caught
 * and written through Logger2 under the "Am" tag instead of reaching the caller. Each method
 * defers to $ipChange when AndroidInstantRuntime reports a replacement for its id.
 */
package me.ele.scan.biz.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public class AppMonitorReporter {
    private static final String moduleTag = "Am";
    private static transient IpChange $ipChange;

    private AppMonitorReporter() {
        // Static-only utility; the throwing constructor stops even reflective instantiation.
        throw new UnsupportedOperationException("Am");
    }

    public static void register(@NonNull String module, @NonNull String monitorPoint, @NonNull DimensionSet dimensionSet, @NonNull MeasureSet measureSet) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134033")) {
            $ipChange.ipc$dispatch("134033", new Object[]{module, monitorPoint, dimensionSet, measureSet});
            return;
        }
        try {
            // AppMonitor.register takes the measures before the dimensions, the reverse of this
            // method's parameter order.
            AppMonitor.register(withDebugSuffix(module), monitorPoint, measureSet, dimensionSet);
        } catch (Throwable err) {
            logError("register", LogEntry.of("error", err));
        }
    }

    public static void commit(@NonNull String module, @NonNull String monitorPoint, @NonNull DimensionValueSet dimensionValueSet, @NonNull MeasureValueSet measureValueSet) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134020")) {
            $ipChange.ipc$dispatch("134020", new Object[]{module, monitorPoint, dimensionValueSet, measureValueSet});
            return;
        }
        try {
            // The module gets the same suffix as in register, so in a debuggable build both use
            // "name.dbg" and the commit lines up with its registered point.
            AppMonitor.Stat.commit(withDebugSuffix(module), monitorPoint, dimensionValueSet, measureValueSet);
        } catch (Throwable err) {
            logError("commit", LogEntry.of("error", err));
        }
    }

    public static void commitFail(@NonNull String module, @NonNull String monitorPoint, @NonNull String errorCode, @NonNull String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134023")) {
            $ipChange.ipc$dispatch("134023", new Object[]{module, monitorPoint, errorCode, errorMsg});
            return;
        }
        try {
            // errorCode and errorMsg are passed on unchanged; only the module name is adjusted.
            AppMonitor.Alarm.commitFail(withDebugSuffix(module), monitorPoint, errorCode, errorMsg);
        } catch (Throwable err) {
            logError("commitFail", LogEntry.of("error", err));
        }
    }

    // Debuggable builds report under a separate ".dbg" module.
    @NonNull
    private static String withDebugSuffix(@NonNull String moduleId) {
        IpChange ipChange = $ipChange;
        // BuildVariant is asked on every call, so module "scan" becomes "scan.dbg" when the app is
        // debuggable and stays "scan" otherwise.
        return !AndroidInstantRuntime.support(ipChange, "134030") ? (BuildVariant.isDebuggable(BaseApplication.get()) ? moduleId + ".dbg" : moduleId) : (String) ipChange.ipc$dispatch("134030", new Object[]{moduleId});
    }

    private static void logError(@NonNull String tag, LogEntry error, LogEntry... entries) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "134026")) {
            // The SDK error is logged rather than rethrown; the callers here pass only the error
            // entry, so entries is empty.
            Logger2.errorFields(moduleTag, tag, error, entries);
        } else {
            ipChange.ipc$dispatch("134026", new Object[]{tag, error, entries});
        }
    }
}
