/*
 * Wraps the AppMonitor statistics calls so that registering a monitor point and committing a
 * sample both catch any Throwable and send it to the error log instead of the caller. Each commit
 * is also logged first, with its dimension and measure values serialized to JSON. A module and
 * point are expected to be registered before samples are committed to them.
 */
package me.ele.marketing.util.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.marketing.util.JsonUtils2;
import me.ele.marketing.util.LogUtils2;

public class AppMonitorHelper {
    /**
     * Read at the start of each method: when the runtime reports support for that method's key,
     * the arguments are handed to this object and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "Ap";

    /**
     * Holds only static methods; the throw also blocks creating an instance through reflection.
     */
    private AppMonitorHelper() {
        throw new UnsupportedOperationException(TAG);
    }

    public static void register(@NonNull String module, @NonNull String monitorPoint, @NonNull DimensionSet dimensionSet, @NonNull MeasureSet measureSet) {
        IpChange $ipChange = AppMonitorHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "43188")) {
            $ipChange.ipc$dispatch("43188", new Object[]{module, monitorPoint, dimensionSet, measureSet});
        } else {
            try {
                // The measure set is passed ahead of the dimension set, the reverse of this
                // method's parameter order.
                AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
            } catch (Throwable e) {
                logError("---[register]---error---" + e);
            }
        }
    }

    public static void commit(@NonNull String module, @NonNull String monitorPoint, @NonNull DimensionValueSet dimensionValueSet, @NonNull MeasureValueSet measureValueSet) {
        IpChange $ipChange = AppMonitorHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "43166")) {
            $ipChange.ipc$dispatch("43166", new Object[]{module, monitorPoint, dimensionValueSet, measureValueSet});
        } else {
            try {
                // Serialization sits inside the same try, so if either toJsonString call throws,
                // the commit below is skipped and only the error is logged.
                logInfo("---[commit]-module-" + module + "-point-" + monitorPoint + "-dimensions-" + JsonUtils2.toJsonString(dimensionValueSet) + "-measures-" + JsonUtils2.toJsonString(measureValueSet));
                AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
            } catch (Throwable e) {
                logError("---[commit]---error---" + e);
            }
        }
    }

    private static void logInfo(@NonNull String msg) {
        IpChange $ipChange = AppMonitorHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "43175")) {
            $ipChange.ipc$dispatch("43175", new Object[]{msg});
        } else {
            LogUtils2.info(TAG, msg);
        }
    }

    private static void logError(@NonNull String msg) {
        IpChange $ipChange = AppMonitorHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "43178")) {
            $ipChange.ipc$dispatch("43178", new Object[]{msg});
        } else {
            LogUtils2.error(TAG, msg);
        }
    }
}
