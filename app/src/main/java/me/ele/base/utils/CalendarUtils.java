/*
 * Converts between epoch seconds, pattern strings and Calendar objects, and reads single fields
 * from a Calendar; every Calendar is created in the device's default time zone. now and
 * calendarFromString take their instant from DateUtils3, while the seconds-based helpers scale by
 * MILLIS_PER_SECOND themselves.
 */
package me.ele.base.utils;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarUtils {

    private static transient IpChange $ipChange;

    /**
     * Scale from the epoch seconds taken by calendarFromSeconds and formatSeconds to the
     * milliseconds Calendar stores.
     */
    public static final int MILLIS_PER_SECOND = 1000;

    private CalendarUtils() {
    }

    public static Calendar now() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142670")) {
            return (Calendar) ipChange$.ipc$dispatch("142670", new Object[0]);
        }
        final Calendar calendar = Calendar.getInstance();
        // Replaces the moment Calendar.getInstance captured with the instant from
        // DateUtils3.now().
        calendar.setTime(DateUtils3.now());
        return calendar;
    }

    public static Calendar calendarFromSeconds(long seconds) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142590")) {
            return (Calendar) ipChange$.ipc$dispatch("142590", new Object[]{seconds});
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        // Seconds to milliseconds, e.g. 1500 becomes 1500000; the product is a long, so inputs
        // past Long.MAX_VALUE / 1000 wrap around.
        calendar.setTimeInMillis(seconds * MILLIS_PER_SECOND);

        return calendar;
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatSeconds(long seconds,String pattern){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142624")) {
            return (String) ipChange$.ipc$dispatch("142624", new Object[]{seconds,pattern});
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(seconds * MILLIS_PER_SECOND);
        // A new SimpleDateFormat per call, since instances are not thread-safe; an invalid pattern
        // throws IllegalArgumentException. Example: 3600 seconds with HH:mm gives 01:00 when the
        // default zone is UTC.
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(calendar.getTime());
    }

    public static Calendar calendarFromString(String dateString, String pattern) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142614")) {
            return (Calendar) ipChange$.ipc$dispatch("142614", new Object[]{dateString, pattern});
        }
        final Calendar calendar = Calendar.getInstance();
        // Parsing and its error handling are left to DateUtils3.parse4; the Calendar then holds
        // the parsed instant in the default zone.
        Date date = DateUtils3.parse4(dateString, pattern);
        calendar.setTime(date);

        return calendar;
    }

    public static int getDayOfYear(Calendar calendar) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142640")) {
            return (Integer) ipChange$.ipc$dispatch("142640", new Object[]{calendar});
        }
        // 1 for January 1st, up to 366 in a leap year.
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static int getHourOfDay(Calendar calendar) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142644")) {
            return (Integer) ipChange$.ipc$dispatch("142644", new Object[]{calendar});
        }
        // 24-hour value from 0 to 23.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Calendar calendar) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142663")) {
            return (Integer) ipChange$.ipc$dispatch("142663", new Object[]{calendar});
        }
        // 0 to 59.
        return calendar.get(Calendar.MINUTE);
    }

    public static int getYear(Calendar calendar) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142679")) {
            return (Integer) ipChange$.ipc$dispatch("142679", new Object[]{calendar});
        }
        return calendar.get(Calendar.YEAR);
    }
}
