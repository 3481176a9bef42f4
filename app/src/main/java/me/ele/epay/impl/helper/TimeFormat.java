/*
 * Turns millisecond durations into clock-style text and reads a monotonic timestamp in
 * milliseconds. Each method first hands the call to the runtime hook and returns its result when
 * the hook reports support for that key.
 */
package me.ele.epay.impl.helper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeFormat {
    private static transient IpChange $ipChange;

    private TimeFormat() {
    }

    /**
     * Formats a duration in milliseconds as "h:mm:ss", or "mm:ss" when under an hour.
     */
    @NonNull
    public static String formatDuration(long duration) {
        if (AndroidInstantRuntime.support($ipChange, "44579")) {
            return (String) $ipChange.ipc$dispatch("44579", new Object[]{duration});
        }
        // Math.round rounds half up to whole seconds; for example, 3,661,500 ms becomes 3662 s,
        // which is hour 1, minute 1, second 2.
        long tmp = Math.round((double) duration / 1000);
        long hour = tmp / 3600;
        long minute = (tmp % 3600) / 60;
        long second = tmp % 60;

        if (hour > 0) {
            // Hours are unpadded and never wrap at 24.
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
        } else {
            // Below one hour the minutes are zero-padded, so 59,400 ms gives "00:59".
            return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        }
    }

    public static long uptimeMillis() {
        if (AndroidInstantRuntime.support($ipChange, "44589")) {
            return (Long) $ipChange.ipc$dispatch("44589", new Object[0]);
        }
        // nanoTime has an arbitrary origin, so this value only measures intervals; the conversion
        // truncates sub-millisecond parts.
        return TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    static {
        ReportUtil.addClassCallTime(-537610430);
    }
}
