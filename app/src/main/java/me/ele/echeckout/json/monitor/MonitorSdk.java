package me.ele.echeckout.json.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Files checkout monitor points with AppMonitor: the module name is the AppMonitor module, the
 * caller's module the monitor point. A counter counts one per call; an alarm is a failure carrying
 * its message; a stat is a successful point carrying its extra text.
 */
public final class MonitorSdk {

    private MonitorSdk() {
        throw new UnsupportedOperationException("MonitorSdk");
    }

    public static void recordCounter(@NonNull String moduleName, @NonNull String module, @NonNull String point) {
        AppMonitor.Counter.commit(moduleName, module, point, 1);
    }

    public static void recordAlarm(@NonNull String moduleName, @NonNull String module, @NonNull String message) {
        AppMonitor.Alarm.commitFail(moduleName, module, module, message);
    }

    public static void recordStat(@NonNull String moduleName, @NonNull String module, @NonNull String extra) {
        AppMonitor.Alarm.commitSuccess(moduleName, module, extra);
    }
}
