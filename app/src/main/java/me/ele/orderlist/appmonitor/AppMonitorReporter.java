/*
 * Wraps AppMonitor registration and stat commits in static helpers that catch any Throwable thrown
 * inside their try blocks and log it as a warning under TAG, so monitoring failures do not reach
 * callers. Before it commits, commit logs the module, the point and the dimension and measure
 * values as JSON built by JsonUtils2. Every method first checks the shared $ipChange hook, and
 * when AndroidInstantRuntime supports it for that method's id, forwards the arguments to
 * ipc$dispatch and skips its own body.
 */
package me.ele.orderlist.appmonitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

public class AppMonitorReporter {

    /**
     * Shared hook read at the top of every method here; the id string passed to support selects
     * which method is being forwarded.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "Ap";

    /**
     * Throwing here makes even reflective construction fail; the class is used only through its
     * static methods.
     */
    private AppMonitorReporter() {
        throw new UnsupportedOperationException(TAG);
    }

    /**
     * Registers a monitor point with its dimensions and measures.
     *
     * @param module         module name
     * @param monitorPoint   monitor point name
     * @param dimensionSet   dimension definitions
     * @param measureSet     measure definitions
     */
    public static void register(@NonNull String module,
                                 @NonNull String monitorPoint,
                                 @NonNull DimensionSet dimensionSet,
                                 @NonNull MeasureSet measureSet) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2039")) {
            ipChange.ipc$dispatch("2039", new Object[]{module, monitorPoint, dimensionSet, measureSet});
            return;
        }
        try {
            // AppMonitor.register takes the measure set before the dimension set, so the two
            // arguments are swapped relative to this method's own parameter order.
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
        } catch (Throwable e) {
            logError("---[register]---error---" + e);
        }
    }

    /**
     * Commits the values of a monitor point.
     *
     * @param module          module name
     * @param monitorPoint    monitor point name
     * @param dimensionValues dimension values
     * @param measureValues   measure values
     */
    public static void commit(@NonNull String module,
                               @NonNull String monitorPoint,
                               @NonNull DimensionValueSet dimensionValues,
                               @NonNull MeasureValueSet measureValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2016")) {
            ipChange.ipc$dispatch("2016", new Object[]{module, monitorPoint, dimensionValues, measureValues});
            return;
        }
        try {
            // Both sets are serialized before anything is sent, so if serialization throws, the
            // catch logs it and AppMonitor.Stat.commit is skipped for this call.
            String dimensionJson = JsonUtils2.toJSONString(dimensionValues);
            String measureJson = JsonUtils2.toJSONString(measureValues);
            logInfo("---[commit]-module-" + module + "-point-" + monitorPoint + "-dimensions-" + dimensionJson + "-measures-" + measureJson);
            // Reached only after both serializations and the info log have succeeded.
            AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, measureValues);
        } catch (Throwable e) {
            logError("---[commit]---error---" + e);
        }
    }

    private static void logInfo(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2030")) {
            ipChange.ipc$dispatch("2030", new Object[]{msg});
            return;
        }
        LogUtils2.logInfo(TAG, msg);
    }

    private static void logError(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2035")) {
            ipChange.ipc$dispatch("2035", new Object[]{msg});
            return;
        }
        // Failures are logged at warn level through LogUtils2.logWarn, not at error level.
        LogUtils2.logWarn(TAG, msg);
    }

}
