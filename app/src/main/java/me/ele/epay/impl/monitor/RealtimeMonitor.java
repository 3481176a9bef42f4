/*
 * Static helpers that send one-off records to SlsLogReporter under the shared "__epay__" module
 * name: recordEvent logs at info level and recordCounter at error level.
 */
package me.ele.epay.impl.monitor;

import androidx.annotation.NonNull;

import me.ele.epay.xele.monitor.SlsLogReporter;

public class RealtimeMonitor {

    private static final String TAG = "RealtimeMonitor";

    private static final String MODULE_NAME = "__epay__";

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private RealtimeMonitor() {
        throw new UnsupportedOperationException("RealtimeMonitor");
    }

    public static void recordEvent(@NonNull String event,
                                   @NonNull String message) {
        SlsLogReporter.info(MODULE_NAME, event, message);
    }

    public static void recordCounter(@NonNull String error,
                                     @NonNull String message) {
        SlsLogReporter.error(MODULE_NAME, error, message);
    }
}
