/*
 * Static forwarders that pass counters, alarms and stats to MonitorSdk under the fixed module tag
 * "__echeckout__"; the class can't be instantiated.
 */
package me.ele.echeckout.placeorder.biz.utils.monitor;

import androidx.annotation.NonNull;

import me.ele.echeckout.json.monitor.MonitorSdk;

public class RealtimeMonitor {

    public static void recordCounter(@NonNull String module, @NonNull String point) {
        // MODULE_NAME is declared below; a static constant used inside a method body can be
        // declared after its use.
        MonitorSdk.recordCounter(MODULE_NAME, module, point);
    }

    public static void recordAlarm(@NonNull String module, @NonNull String message) {
        MonitorSdk.recordAlarm(MODULE_NAME, module, message);
    }

    public static void recordStat(@NonNull String module, @NonNull String extra) {
        MonitorSdk.recordStat(MODULE_NAME, module, extra);
    }

    private static final String TAG = "RealtimeMonitor";
    private static final String MODULE_NAME = "__echeckout__";

    private RealtimeMonitor() {
        throw new UnsupportedOperationException("RealtimeMonitor");
    }

}
