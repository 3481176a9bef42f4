/*
 * Static helpers that turn a millisecond duration into clock text and read a monotonic millisecond
 * counter.
 */
package me.ele.epay.impl.password;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeFormatter {
    private TimeFormatter() {
    }

    @NonNull
    public static String formatDuration(long durationMillis) {
        // Rounds to the nearest second. 3,725,400 ms gives 3725 s, which formats as "1:02:05".
        // 59,500 ms rounds up to 60 s, which formats as "01:00".
        final long seconds = Math.round(durationMillis / 1000.0);
        final long hours = seconds / 3600L;
        final long minutes = seconds % 3600L / 60L;
        final long secs = seconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d",
                    hours, minutes, secs);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    minutes, secs);
        }
    }

    /**
     * Built on System.nanoTime and truncated to whole milliseconds; the origin is arbitrary, so
     * only differences between two readings are meaningful.
     */
    public static long uptimeMillis() {
        return TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }
}
