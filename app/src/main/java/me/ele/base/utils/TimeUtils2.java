/*
 * Turns timestamps into display strings: a Chinese relative-time label measured against a
 * server-supplied clock, and ISO-8601 date-time strings reformatted to date, time or both. The
 * relative label parses both strings into Calendars through CalendarUtils and switches to absolute
 * DateUtils3 formatting for other years or gaps of six hours or more, while the ISO formatters
 * share one private parser.
 */
package me.ele.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils2 {

    // 相对时间的阈值为6小时
    private static final int MAX_RELATIVE_HOURS = 6;
    private static final int HOURS_PER_DAY = 24;
    private static final int MINUTES_PER_HOUR = 60;

    private TimeUtils2() {
    }

    /**
     * 对比服务器时间与所给时间,获取相对时间
     */
    public static String formatRelativeTime(String time, String fmt, String serverTime, String serverFmt) {
        // Any missing input yields an empty string rather than a label.
        if (StringUtils2.isEmpty(time)
                | StringUtils2.isEmpty(fmt)
                | StringUtils2.isEmpty(serverTime)
                | StringUtils2.isEmpty(serverFmt)) {
            return "";
        }
        Calendar serverC = CalendarUtils.calendarFromString(serverTime, serverFmt);
        Calendar c = CalendarUtils.calendarFromString(time, fmt);
        // A different year gets an absolute date that includes the year; a time later than the
        // server time is shown as just now ("刚刚").
        if (CalendarUtils.getYear(serverC) != CalendarUtils.getYear(c)) {
            return DateUtils3.format4(c.getTime(), "yyyy MM-dd HH:dd");
        } else if (serverC.before(c)) {
            return "刚刚";
        }
        StringBuffer sb = new StringBuffer();
        // Duration is in whole seconds; for example, a server time of 10:30 and a time of 08:05 on
        // the same day give 8700 s, 0 days, 2 hours and 145-120=25 minutes, so the result is
        // "2小时25分钟前".
        long duration = (serverC.getTimeInMillis() - c.getTimeInMillis()) / 1000;
        int days = (int) TimeUnit.SECONDS.toDays(duration);
        long hours = TimeUnit.SECONDS.toHours(duration) - days * HOURS_PER_DAY;
        long minutes = TimeUnit.SECONDS.toMinutes(duration) - hours * MINUTES_PER_HOUR;
        if (days > 0 || hours >= MAX_RELATIVE_HOURS) {// 满1天或者6小时的时候使用绝对时间
            return DateUtils3.format4(c.getTime(), "MM-dd HH:dd");
        } else {
            if (hours > 0) {
                sb.append(hours).append("小时");
            }
            if (minutes > 0) {
                sb.append(minutes).append("分钟");
            }
            // Under one minute neither part is appended, so the label falls back to just now.
            if (sb.length() == 0) {
                return "刚刚";
            }
            return sb.append("前").toString();
        }
    }

    /**
     * Get the date formatted as year-month-day as ISO format
     *
     * @param milliseconds the milliseconds
     * @return ISO format date
     */
    public static String formatDate(long milliseconds) {
        // %tF applied to a long prints yyyy-MM-dd in the default time zone.
        return String.format("%tF", milliseconds);
    }

    /**
     * Formats an ISO date to the specific format
     *
     * @param isoDate a datetime in the format yyyy-MM-dd'T'HH:mm:ssZ for example 2000-01-01T00:00:00-0000
     * @return formatted date
     */
    public static String formatDateTime(String isoDate) {
        return formatIsoDate(isoDate, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateOnly(String isoDate) {
        return formatIsoDate(isoDate, "yyyy-MM-dd");
    }

    public static String formatTimeOfDay(String isoDate) {
        return formatIsoDate(isoDate, "HH:mm");
    }

    /**
     * The three public ISO formatters differ only in the output pattern they pass here.
     */
    private static String formatIsoDate(String isoDate, String pattern) {
        String dint = isoDate;
        try {
            SimpleDateFormat sdfISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            final Date d = sdfISO8601.parse(isoDate);
            // A parse that lands exactly on the epoch maps to null; otherwise the date is
            // reformatted with the pattern.
            dint = d.getTime() == 0 ? null : DateUtils3.format4(d, pattern);
        } catch (Exception e) {
            // Unparsable input is returned unchanged.
        }
        return dint;
    }

}
