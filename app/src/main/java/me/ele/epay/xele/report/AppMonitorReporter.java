/*
 * Forwards event registration and commits to AppMonitor, renaming the module with a ".dbg" suffix
 * when the app is debuggable so debug data goes under a separate module name. Both calls apply the
 * same suffix, so a point registered and later committed resolves to the same module name. Each
 * call catches any Throwable and logs it at debug level, so reporting never throws to the caller.
 */
package me.ele.epay.xele.report;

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
 * Reports events through App-monitor, with a debug suffix on debuggable builds.
 *
 */
public class AppMonitorReporter {

    private static final String TAG = "Am";

    private AppMonitorReporter() {
        // Throwing here blocks instantiation even through reflection; the class offers static
        // methods only.
        throw new UnsupportedOperationException(TAG);
    }

    // ---------------------------

    /**
     * Register event
     */
    public static void register(@NonNull String module,
                                @NonNull String point,
                                @NonNull DimensionSet dimensionSet,
                                @NonNull MeasureSet measureSet) {
        try {
            // AppMonitor.register takes the measure set before the dimension set, the reverse of
            // this method's parameter order.
            AppMonitor.register(appendDebugSuffix(module), point, measureSet, dimensionSet);
        } catch (Throwable t) {
            logError("---[register]---error---" + t);
        }
    }

    /**
     * Commit event
     */
    public static void commit(@NonNull String module,
                              @NonNull String point,
                              @NonNull DimensionValueSet value,
                              @NonNull MeasureValueSet measure) {
        try {
            AppMonitor.Stat.commit(appendDebugSuffix(module), point, value, measure);
        } catch (Throwable t) {
            logError("---[commit]---error---" + t);
        }
    }

    @NonNull
    private static String appendDebugSuffix(@NonNull String module) {
        // For example, module "pay" becomes "pay.dbg" on a debuggable build and stays "pay"
        // otherwise; the check runs on every call against the application instance.
        return BuildVariant.isDebuggable(BaseApplication.get()) ? (module + ".dbg") : module;
    }

    // ----------------------------------

    private static void logError(@NonNull String msg) {
        // Uses the default logger with the "Am" tag rather than a module logger.
        XEleLogger.getDefaultLogger().debug(TAG, msg);
    }

}
