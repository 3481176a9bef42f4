/*
 * Reads SystemClock uptime in milliseconds, or returns the ipc$dispatch result when the runtime
 * supports this method's key.
 */
package me.ele.altriax.launcher.real.time.data.util;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UptimeClock {

    private static transient IpChange $ipChange;

    public static long uptimeMillis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232329")) {
            return (Long) change.ipc$dispatch("232329", new Object[0]);
        }
        // Uptime pauses in deep sleep, so the difference between two readings measures awake time.
        return SystemClock.uptimeMillis();
    }
}
