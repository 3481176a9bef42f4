/*
 * Tests whether the current time of day falls strictly between two "HH:mm" strings. isInTimeRange
 * formats the current time as "HH:mm" and parses it back, so it lands on the same default day as
 * the parsed bounds. isBetween then compares the three values through Calendar, and
 * isOutOfTimeRange returns the negation.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private static transient IpChange $ipChange;

    public static boolean isInTimeRange(String start, String end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14340")) {
            return ((Boolean) change.ipc$dispatch("14340", new Object[]{start, end})).booleanValue();
        }
        Date current = null;
        Date startDate = null;
        Date endDate = null;
        // The pattern holds only hours and minutes and uses the default locale and time zone, so
        // after parsing, the three dates differ only by time of day.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            // Formatting and parsing back drops the seconds, so at 09:00:30 with start "09:00",
            // current equals start and is not counted as inside.
            String cur = format.format(new Date());
            current = format.parse(cur);
            startDate = format.parse(start);
            endDate = format.parse(end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBetween(current, startDate, endDate);
    }

    public static boolean isOutOfTimeRange(String start, String end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14358")) {
            return ((Boolean) change.ipc$dispatch("14358", new Object[]{start, end})).booleanValue();
        }
        // Times exactly on either boundary count as out of range here, because isBetween excludes
        // both ends.
        return !isInTimeRange(start, end);
    }

    public static boolean isBetween(Date current, Date start, Date end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14330")) {
            return ((Boolean) change.ipc$dispatch("14330", new Object[]{current, start, end})).booleanValue();
        }
        Calendar date = Calendar.getInstance();
        date.setTime(current);
        Calendar begin = Calendar.getInstance();
        begin.setTime(start);
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        // Both bounds are exclusive: for "09:00" to "18:00", the times 09:00 and 18:00 give false,
        // while 09:01 gives true.
        return date.after(begin) && date.before(last);
    }
}
