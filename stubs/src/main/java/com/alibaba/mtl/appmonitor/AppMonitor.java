/*
 * Stand-in for the app-monitoring SDK's AppMonitor. Nothing is sent to a monitoring server: each
 * registration is kept, and each alarm, counter and statistic commit is written to
 * android.util.Log under the tag "AppMonitor", with a warning when a value falls outside its
 * registered measure's range.
 */
package com.alibaba.mtl.appmonitor;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMonitor {

    private static final String TAG = "AppMonitor";
    private static final Map<String, Object[]> REGISTERED = new ConcurrentHashMap<>();
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();
    private static volatile boolean logEnabled = true;

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures,
                                DimensionSet dimensions) {
        register(module, monitorPoint, measures, dimensions, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures,
                                DimensionSet dimensions, boolean isCommitDetail) {
        if (module == null || monitorPoint == null) {
            return;
        }
        REGISTERED.put(module + '/' + monitorPoint, new Object[]{measures, dimensions});
    }

    public static void register(String module, String monitorPoint, String[] measures,
                                String[] dimensions, boolean isCommitDetail) {
        register(module, monitorPoint, MeasureSet.create(measures), DimensionSet.create(dimensions),
                isCommitDetail);
    }

    public static boolean isRegistered(String module, String monitorPoint) {
        return REGISTERED.containsKey(module + '/' + monitorPoint);
    }

    static void write(int priority, String kind, String module, String monitorPoint, String detail) {
        if (logEnabled) {
            Log.println(priority, TAG, kind + ' ' + module + '/' + monitorPoint + ' ' + detail);
        }
    }

    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            commitSuccess(module, monitorPoint, null);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            write(Log.INFO, "alarm success", module, monitorPoint, arg == null ? "" : arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode,
                                      String errorMsg) {
            commitFail(module, monitorPoint, null, errorCode, errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg,
                                      String errorCode, String errorMsg) {
            write(Log.WARN, "alarm fail", module, monitorPoint,
                    (arg == null ? "" : arg + ' ') + errorCode + ": " + errorMsg);
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, double value) {
            commit(module, monitorPoint, null, value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            write(Log.INFO, "counter", module, monitorPoint, (arg == null ? "" : arg + ' ') + value);
        }
    }

    public static class Stat {

        public static void begin(String module, String monitorPoint, String measureName) {
            STARTS.put(module + '/' + monitorPoint + '/' + measureName, SystemClock.elapsedRealtime());
        }

        /** Commits the time since the matching begin as the measure's value. */
        public static void end(String module, String monitorPoint, String measureName) {
            Long start = STARTS.remove(module + '/' + monitorPoint + '/' + measureName);
            if (start != null) {
                commit(module, monitorPoint, null, MeasureValueSet.create()
                        .setValue(measureName, SystemClock.elapsedRealtime() - start));
            }
        }

        public static void commit(String module, String monitorPoint, double value) {
            commit(module, monitorPoint, null, value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                                  double value) {
            write(Log.INFO, "stat", module, monitorPoint,
                    (dimensions == null ? "" : dimensions + " ") + value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                                  MeasureValueSet measures) {
            Object[] registered = REGISTERED.get(module + '/' + monitorPoint);
            if (registered != null) {
                if (registered[1] != null) {
                    ((DimensionSet) registered[1]).setConstantValue(dimensions);
                }
                if (registered[0] != null) {
                    MeasureSet measureSet = (MeasureSet) registered[0];
                    measureSet.setConstantValue(measures);
                    if (!measureSet.valid(measures)) {
                        write(Log.WARN, "stat out of range", module, monitorPoint, String.valueOf(measures));
                    }
                }
            }
            write(Log.INFO, "stat", module, monitorPoint, dimensions + " " + measures);
        }
    }
}
