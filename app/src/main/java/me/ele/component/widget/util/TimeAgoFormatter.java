/*
 * Formats a past timestamp as a short Chinese relative-time label, picking minutes, clock time,
 * yesterday, weekday, month-day or full date by comparing Calendar fields with the current time.
 */
package me.ele.component.widget.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeAgoFormatter {
    private static transient IpChange $ipChange;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static String[] weeks = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    public static String formatRelativeTime(long timestamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49461")) {
            return (String) change.ipc$dispatch("49461", new Object[]{Long.valueOf(timestamp)});
        }
        StringBuilder t = new StringBuilder();
        long now = System.currentTimeMillis();
        // Any timestamp less than a minute old, including every future timestamp, returns here.
        if (now - timestamp < 60000) {
            return "刚刚";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Calendar nowCalendar = Calendar.getInstance(Locale.CHINA);
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(timestamp);
        // Fields are YEAR (1), DAY_OF_YEAR (6), HOUR_OF_DAY (11) and MINUTE (12).
        if (nowCalendar.get(1) == cal.get(1)) {
            if (nowCalendar.get(6) == cal.get(6)) {
                if (nowCalendar.get(11) == cal.get(11)) {
                    // Within the same hour, 10:05 read at 10:58 gives 53 minutes.
                    t.append(nowCalendar.get(12) - cal.get(12)).append("分钟之前");
                } else {
                    t.append(sdf.format(new Date(timestamp)));
                }
            } else if (nowCalendar.get(6) - cal.get(6) == 1) {
                t.append("昨天 ").append(sdf.format(new Date(timestamp)));
            } else if (1 >= nowCalendar.get(6) - cal.get(6) || nowCalendar.get(6) - cal.get(6) > 7) {
                t.append(cal.get(2) + 1).append("-").append(cal.get(5));
            } else {
                t.append("周").append(weeks[cal.get(7) - 1]).append(" ").append(sdf.format(new Date(timestamp)));
            }
        } else {
            t.append(cal.get(1)).append("-").append(cal.get(2) + 1).append("-").append(cal.get(5));
        }
        return t.toString();
    }

    public static boolean isWithinOneDay(long timestamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49466")) {
            return ((Boolean) change.ipc$dispatch("49466", new Object[]{Long.valueOf(timestamp)})).booleanValue();
        }
        long now = System.currentTimeMillis();
        // A negative difference (a future timestamp) also counts as within one day.
        return now - timestamp <= TimeUnit.DAYS.toMillis(1);
    }
}
