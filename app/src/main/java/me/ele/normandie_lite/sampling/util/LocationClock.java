/*
 * Keeps one process-wide TimestampProvider set through setCurrentLocation and reads it in
 * getFixTime, falling back to the system clock.
 */
package me.ele.normandie_lite.sampling.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.normandie_lite.sampling.TimestampProvider;

public class LocationClock {
    /**
     * Shared static slot; passing null to setCurrentLocation switches getFixTime back to
     * System.currentTimeMillis.
     */
    private static TimestampProvider currentLocation;
    private transient static IpChange $ipChange;

    public static void setCurrentLocation(TimestampProvider location) {
        if (AndroidInstantRuntime.support($ipChange, "85188")) {
            $ipChange.ipc$dispatch("85188", new Object[]{location});
        } else {
            LocationClock.currentLocation = location;
        }
    }

    /**
     * @return the time given by the current provider, or the system time if no provider
     * is set or the given time is not positive
     */
    public static long getFixTime () {
        if (AndroidInstantRuntime.support($ipChange, "85172")) {
            return (Long) $ipChange.ipc$dispatch("85172", new Object[0]);
        } else {
            if (currentLocation != null) {
                // The provider is asked on every call, so its time is never cached here; for
                // example, a provider returning 0 yields the current system time instead.
                long providedTime = currentLocation.getTimeMillis();
                if (providedTime <= 0) {
                    return System.currentTimeMillis();
                } else {
                    return providedTime;
                }
            } else {
                return System.currentTimeMillis();
            }
        }
    }
}
