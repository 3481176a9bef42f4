/*
 * Wraps the AppMonitor SDK so that callers can declare a monitor point and later submit stat
 * values for it without any failure escaping. register declares the dimension and measure schema
 * for a module and point pair. commit logs the values as JSON and then submits them through
 * AppMonitor.Stat. Both methods catch every Throwable and report it through the shared TAG.
 */
package me.ele.orderlist.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

/**
 * 阿里AppMonitor监控系统接入
 */
public class AppMonitorHelper {

    private static final String TAG = "Ap";

    /**
     * Throwing here means that even a reflective call cannot produce an instance.
     */
    private AppMonitorHelper() {
        //Utility class can't instance.
        throw new UnsupportedOperationException(TAG);
    }

    public static void register(@NonNull String module,
                                @NonNull String monitorPoint,
                                @NonNull DimensionSet dimensions,
                                @NonNull MeasureSet measures) {
        try {
            // The SDK takes measures before dimensions, which is the reverse of this method's
            // parameter order.
            AppMonitor.register(module, monitorPoint, measures, dimensions);
        } catch (Throwable throwable) {
            logError("---[register]---error---" + throwable);
        }
    }

    public static void commit(@NonNull String module,
                              @NonNull String monitorPoint,
                              @NonNull DimensionValueSet dimensions,
                              @NonNull MeasureValueSet measures) {
        try {
            // JSON serialisation runs inside the try, so a serialisation failure also skips the
            // commit and is logged instead.
            logInfo("---[commit]-module-" + module + "-point-" + monitorPoint +
                    "-dimensions-" + JsonUtils2.toJsonString(dimensions) +
                    "-measures-" + JsonUtils2.toJsonString(measures));
            AppMonitor.Stat.commit(module, monitorPoint, dimensions, measures);
        } catch (Throwable throwable) {
            logError("---[commit]---error---" + throwable);
        }
    }

    private static void logInfo(@NonNull String content) {
        LogUtils2.info(TAG, content);
    }

    /**
     * Failures are written at warn level, not error level.
     */
    private static void logError(@NonNull String content) {
        LogUtils2.warn(TAG, content);
    }
}
