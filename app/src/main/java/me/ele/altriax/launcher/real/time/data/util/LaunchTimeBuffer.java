/*
 * Buffers launch-time key/value pairs in a static map and forwards them to AltriaXLaunchTime.v on
 * flush. Nothing is stored or flushed while AltriaXLaunchTime.isOpen() is false. Entries stay
 * until flushEntries or clearEntries empties the map.
 */
package me.ele.altriax.launcher.real.time.data.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;

public class LaunchTimeBuffer {

    private static transient IpChange $ipChange;

    private static final Map<String, String> entries = new HashMap<>();

    public static void putEntry(@NonNull String key, @NonNull String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232341")) {
            change.ipc$dispatch("232341", new Object[]{key, value});
            return;
        }
        if (!AltriaXLaunchTime.isOpen()) {
            return;
        }

        // A repeated key replaces the earlier value, so only the last value for each key is
        // flushed.
        entries.put(key, value);
    }

    public static void flushEntries() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232352")) {
            change.ipc$dispatch("232352", new Object[0]);
            return;
        }
        // When closed, returning here leaves any buffered entries in place.
        if (!AltriaXLaunchTime.isOpen()) {
            return;
        }

        if (entries.size() > 0) {
            // HashMap gives no iteration order, so pairs reach AltriaXLaunchTime.v in no set
            // order.
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                AltriaXLaunchTime.v(entry.getKey(), entry.getValue());
            }
        }
        entries.clear();
    }

    public static void clearEntries() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232330")) {
            change.ipc$dispatch("232330", new Object[0]);
            return;
        }
        entries.clear();
    }

}
