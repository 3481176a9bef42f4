package me.ele.epay.impl.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time utility class
 *
 */
public final class TimeFormatter {
    private static transient /* synthetic */ IpChange $ipChange;

    private TimeFormatter() {
    }

    /**
     * Time duration format style.
     *
     * @param duration the duration in milliseconds, e.g. <code>[    1000 - 60*60*1000)</code> ==> <code>MM:SS</code>
     *                 <code>[          60*60*1000] </code> ==> <code>H:MM:SS</code>
     * @return the time duration string.
     */
    @NonNull
    public static String formatDuration(long duration) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33957")) {
            return (String) ipChange.ipc$dispatch("33957", new Object[]{duration});
        }

        final long totalSeconds = Math.round(duration / 1000.0);
        final long hours = totalSeconds / 3600L;
        final long minutes = (totalSeconds % 3600L) / 60L;
        final long seconds = totalSeconds % 60L;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Get the monotonic system time in milliseconds.
     *
     * @return the time in milliseconds, derived from {@link System#nanoTime()}.
     */
    public static long elapsedMillis() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33968")) {
            return (long) ipChange.ipc$dispatch("33968", new Object[0]);
        }

        return TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }
}
