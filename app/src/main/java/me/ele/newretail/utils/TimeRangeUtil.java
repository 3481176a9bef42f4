/*
 * Decides whether the current time of day lies strictly inside a window given as two "HH:mm"
 * strings. isNowInRange turns the clock and both bounds into Dates on the same day, then
 * isTimeInRange compares them. isNowOutsideRange is its negation, so it also holds at the exact
 * bounds.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeRangeUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(467546850);
    }

    public static boolean isNowInRange(String startDate, String endDate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17005")) {
            return (Boolean) change.ipc$dispatch("17005", new Object[]{startDate, endDate});
        }
        Date begin = null;
        Date end = null;
        Date now = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            // Formatting and reparsing drops the date and the seconds, so now lines up with how
            // "14:30" parses. For example, 14:30:45 becomes 14:30, which equals a start of "14:30"
            // and so is not after it.
            now = sdf.parse(sdf.format(new Date()));
            begin = sdf.parse(startDate);
            end = sdf.parse(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Since only the time of day is compared, a window whose start is later than its end, such
        // as "22:00" to "06:00", never contains any time.
        return isTimeInRange(now, begin, end);
    }

    public static boolean isNowOutsideRange(String startDate, String endDate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17026")) {
            return (Boolean) change.ipc$dispatch("17026", new Object[]{startDate, endDate});
        }
        // Returns true at exactly the start or end minute, because those minutes are excluded from
        // the range.
        return !isNowInRange(startDate, endDate);
    }

    // Both bounds are exclusive.
    public static boolean isTimeInRange(Date date, Date begin, Date end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16976")) {
            return (Boolean) change.ipc$dispatch("16976", new Object[]{date, begin, end});
        }
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(begin);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);
        // Strict after/before: with begin 09:00 and end 18:00, 09:00 gives false, 09:01 gives true
        // and 18:00 gives false.
        return dateCalendar.after(beginCalendar) && dateCalendar.before(endCalendar);
    }


}
