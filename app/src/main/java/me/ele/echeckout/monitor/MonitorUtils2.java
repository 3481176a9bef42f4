/*
 * Wraps the AppMonitor API so checkout code can register and commit monitor points without any
 * failure reaching the caller. Both register and commit derive the module name through
 * buildMonitorName, which checks whether the running application is debuggable, and route any
 * Throwable into a LogUtils2 warning. A point is expected to be registered with its dimension and
 * measure sets before values are committed against the same module and point names.
 */
package me.ele.echeckout.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.base.BaseApplication;
import me.ele.echeckout.util.BuildVariant;
import me.ele.echeckout.util2.LogUtils2;

/**
 * 描述：AppMonitor 工具
 */
public class MonitorUtils2 {

    private static final String emptyTag = "";

    /**
     * Throws so the class cannot be instantiated, even by reflection; every member is static.
     */
    private MonitorUtils2() {
        throw new UnsupportedOperationException(emptyTag);
    }

    public static void register(@NonNull final String module,
                                @NonNull final String monitorPoint,
                                @NonNull final DimensionSet dimensionSet,
                                @NonNull final MeasureSet measureSet) {
        try {
            // AppMonitor.register takes the measure set before the dimension set, the reverse of
            // this method's parameter order.
            AppMonitor.register(buildMonitorName(module), monitorPoint, measureSet, dimensionSet);
        } catch (Throwable error) {
            reportError("---[register]---error---" + error);
        }
    }

    public static void commit(@NonNull final String module,
                              @NonNull final String monitorPoint,
                              @NonNull final DimensionValueSet dimensionValueSet,
                              @NonNull final MeasureValueSet measureValueSet) {
        try {
            AppMonitor.Stat.commit(
                    buildMonitorName(module), monitorPoint, dimensionValueSet, measureValueSet);
        } catch (Throwable error) {
            reportError("---[commit]---error---" + error);
        }
    }

    @NonNull
    private static String buildMonitorName(@NonNull final String module) {
        return BuildVariant.isDebuggable(BaseApplication.get()) ? module + emptyTag : module;
    }

    private static void reportError(@NonNull final String message) {
        LogUtils2.w(emptyTag, message);
    }

}
