/*
 * Holds launch-trace key/value pairs in one static map until flush passes each pair to
 * LaunchTimeLog.logLaunch as a two-element array and then empties the map. Both put and flush do
 * nothing while LaunchTimeLog tracing is off, so pairs are neither collected nor written then.
 * clear empties the map whatever the trace setting.
 */
package me.ele.altriax.launcher.real.time.data.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.altriax.launcher.log.LaunchTimeLog;

public class EventBuffer {
    private static transient IpChange $ipChange;

    /**
     * A HashMap, so a second put with the same key replaces the earlier value, and flush writes
     * pairs in hash order rather than insertion order.
     */
    private static final Map<String, String> pendingEntries;

    static {
        ReportUtil.addClassCallTime(1973690637);
        pendingEntries = new HashMap<>();
    }

    public static void put(@NonNull String key, @NonNull String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110377")) {
            change.ipc$dispatch("110377", new Object[]{key, value});
            return;
        }
        if (!LaunchTimeLog.isTraceEnabled()) {
            return;
        }
        pendingEntries.put(key, value);
    }

    public static void flush() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110379")) {
            change.ipc$dispatch("110379", new Object[0]);
            return;
        }
        if (!LaunchTimeLog.isTraceEnabled()) {
            return;
        }
        if (pendingEntries.size() > 0) {
            for (Map.Entry<String, String> entry : pendingEntries.entrySet()) {
                LaunchTimeLog.logLaunch(new String[]{entry.getKey(), entry.getValue()});
            }
        }
        // Runs even when the map was already empty, so after any flush with tracing on, the buffer
        // starts fresh.
        pendingEntries.clear();
    }

    public static void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110374")) {
            change.ipc$dispatch("110374", new Object[0]);
            return;
        }
        pendingEntries.clear();
    }
}
