/*
 * Static wrapper around AppMonitor statistics: register declares a measure's dimension and measure
 * sets under a module, and commit sends one set of values for that measure. Both calls first pass
 * the module through resolveName, so they agree on the module name in any given build. Any
 * Throwable from AppMonitor is caught and logged as a warning, so callers never see a failure.
 */
package me.ele.epay.xele.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.base.BaseApplication;
import me.ele.epay.build.variant.BuildVariant;
import me.ele.epay.xele.logger.XEleLogger;

/**
 * AppMonitor reporter.
 */
public class MonitorReporter {
    private static final String MODULE_NAME = "Am";

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private MonitorReporter() {
        throw new UnsupportedOperationException(MODULE_NAME);
    }

    public static void register(@NonNull String module, @NonNull String measureName,
            @NonNull DimensionSet dimSet, @NonNull MeasureSet measureSet) {
        try {
            // AppMonitor receives the measure set before the dimension set, the reverse of this
            // method's parameter order.
            AppMonitor.register(resolveName(module), measureName, measureSet, dimSet);
        } catch (Throwable e) {
            logError("---[register]---error---" + e);
        }
    }

    public static void commit(@NonNull String module, @NonNull String measureName,
            @NonNull DimensionValueSet dimValueSet, @NonNull MeasureValueSet measureValueSet) {
        try {
            AppMonitor.Stat.commit(resolveName(module), measureName, dimValueSet, measureValueSet);
        } catch (Throwable e) {
            logError("---[commit]---error---" + e);
        }
    }

    @NonNull
    private static String resolveName(@NonNull String module) {
        // In a debuggable build the module "pay" becomes "pay.dbg", which keeps debug data apart
        // from release data.
        return BuildVariant.isDebuggable(BaseApplication.get())
                ? (module + ".dbg")
                : module;
    }

    private static void logError(@NonNull String message) {
        // Failures are written under the tag "Am".
        XEleLogger.getDefaultLogger().warn(MODULE_NAME, message);
    }
}
