package me.ele.pay.ui.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Formatting and utilities for time.
 * <p>
 */
public class TimeFormatter {
    private static transient IpChange $ipChange;

    private TimeFormatter() {

    }

    private static final long ONE_SECOND_MILLIS = 1000;

    /**
     * Format millis like "m:ss", or like "h:mm:ss" from one hour on.
     */
    public static String formatDuration(long millis) {

        IpChange $ipChange = TimeFormatter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82909")) {
            return (String) $ipChange.ipc$dispatch("82909", new Object[]{Long.valueOf(millis)});
        }
        // Rounds up to whole seconds, so 1 ms shows "0:01" and 59001 ms shows "1:00".
        long totalSeconds = (millis + ONE_SECOND_MILLIS - 1) / ONE_SECOND_MILLIS;
        long totalMinutes = totalSeconds / 60;
        if (totalMinutes < 60) {
            return String.format("%d:%02d", totalMinutes, totalSeconds % 60);
        } else {
            // From 3600000 ms on, an unpadded hour field comes first, e.g. 3661000 ms gives
            // "1:01:01".
            return String.format("%d:%02d:%02d", totalMinutes / 60, totalMinutes % 60, totalSeconds % 60);
        }
    }

    /**
     * Format millis like "mm:ss", or like "h:mm:ss" from one hour on.
     * <p>
     * If you want to make sure the time will be refreshed each second,
     * you can do something like this:
     * <pre><code>
     *     postDelayed(r, TimeFormatter.millisToNextSecond(millis));
     *
     *     // inside the code of Runnable r
     *     long millisNew = expectedEndTimeMillis - TimeUtils2.monotonicMillis();
     *     update(formatCountdown(millisNew));
     * </code></pre>
     */
    public static String formatCountdown(long millis) {

        IpChange $ipChange = TimeFormatter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82916")) {
            return (String) $ipChange.ipc$dispatch("82916", new Object[]{Long.valueOf(millis)});
        }
        // Same rounding up, so a countdown shows "00:01" until its last millisecond and "00:00"
        // only at zero.
        long totalSeconds = (millis + ONE_SECOND_MILLIS - 1) / ONE_SECOND_MILLIS;
        long totalMinutes = totalSeconds / 60;
        if (totalMinutes < 60) {
            return String.format("%02d:%02d", totalMinutes, totalSeconds % 60);
        } else {
            return String.format("%d:%02d:%02d", totalMinutes / 60, totalMinutes % 60, totalSeconds % 60);
        }
    }

    /**
     * Calculate the time to the next second.
     */
    public static long millisToNextSecond(long millis) {

        IpChange $ipChange = TimeFormatter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82921")) {
            return ((Long) $ipChange.ipc$dispatch("82921", new Object[]{Long.valueOf(millis)})).longValue();
        }
        // For example, 12340 gives 660. An exact second such as 12000 gives 1000, not 0, so a
        // reposted tick never fires immediately.
        return 1000 - millis % 1000;
    }
}
