/*
 * Turns timestamps into display strings: epoch milliseconds into an ISO date, timestamps with a
 * numeric zone offset into date or time patterns, and two date-and-time string pairs into a
 * Chinese relative-age text. The three ISO formatters share one parse path in formatIsoDate, and
 * all target patterns are rendered by DateUtils3.format4.
 */
package me.ele.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    private DateUtils2() {
    }

    private static final int HOURS_THRESHOLD = 6;
    private static final int HOURS_PER_DAY = 24;
    private static final int MINUTES_PER_HOUR = 60;

    public static String formatDate(long time) {
        // %tF renders the millisecond value as yyyy-MM-dd in the default time zone.
        return String.format("%tF", time);
    }

    public static String formatDateTime(String isoDate) {
        return formatIsoDate(isoDate, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateOnly(String isoDate) {
        return formatIsoDate(isoDate, "yyyy-MM-dd");
    }

    public static String formatTimeOnly(String isoDate) {
        return formatIsoDate(isoDate, "HH:mm");
    }

    private static String formatIsoDate(String isoDate, String desPattern) {
        String desDate;
        try {
            // The Z pattern expects a numeric offset such as +0800 after the seconds. Input that
            // fails to parse, null included, falls into the catch and is returned as given.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            Date date = format.parse(isoDate);
            // A parse result exactly at the epoch origin returns null instead of a formatted
            // string.
            if (date.getTime() == 0) {
                desDate = null;
            } else {
                desDate = DateUtils3.format4(date, desPattern);
            }
        } catch (Exception e) {
            // Unparseable input is returned unchanged
            desDate = isoDate;
        }
        return desDate;
    }

    /**
     * Describes how long ago the given date and time was, relative to now.
     * Within {@link #HOURS_THRESHOLD} hours of the same day it returns a relative text
     * such as "X小时X分钟前" or "刚刚"; otherwise the formatted date, with the year when
     * the years differ.
     */
    public static String formatTimeAgo(String inputDate, String inputTime, String nowDate, String nowTime) {
        // The non-short-circuit | runs all four checks, and whitespace-only strings count as
        // empty.
        if (StringUtils2.isEmpty(inputDate) | StringUtils2.isEmpty(inputTime) | StringUtils2.isEmpty(nowDate)
                | StringUtils2.isEmpty(nowTime)) {
            return "";
        }

        final Calendar now = CalendarUtils.calendarFromString(nowDate, nowTime);
        final Calendar date = CalendarUtils.calendarFromString(inputDate, inputTime);

        if (CalendarUtils.getYear(now) != CalendarUtils.getYear(date)) {
            return DateUtils3.format4(date.getTime(), "yyyy MM-dd HH:mm");
        }

        // A time later than now in the same year is shown as 刚刚 rather than as a negative age.
        if (now.before(date)) {
            return "刚刚";
        }

        StringBuffer sb = new StringBuffer();
        final long elapsed = now.getTimeInMillis() - date.getTimeInMillis();
        final long elapsedSeconds = elapsed / 1000;
        final int elapsedDays = (int) TimeUnits.SECONDS.toDays(elapsedSeconds);
        // Hours subtract whole days and minutes subtract whole hours; since any nonzero day count
        // returns below, the minutes that reach the text are the remainder within the hour.
        final long elapsedHours = TimeUnits.SECONDS.toHours(elapsedSeconds) - (elapsedDays * HOURS_PER_DAY);
        final long elapsedMinutes = TimeUnits.SECONDS.toMinutes(elapsedSeconds) - (elapsedHours * MINUTES_PER_HOUR);

        // Ages of six hours or more drop the relative text; the year is left out because the two
        // years already matched.
        if (elapsedDays > 0 || elapsedHours >= HOURS_THRESHOLD) {
            return DateUtils3.format4(date.getTime(), "MM-dd HH:mm");
        }

        if (elapsedHours > 0) {
            sb.append(elapsedHours).append("小时");
        }
        if (elapsedMinutes > 0) {
            sb.append(elapsedMinutes).append("分钟");
        }
        // For example, elapsedHours 2 with elapsedMinutes 35 gives 2小时35分钟前, hours 3 with minutes
        // 0 gives 3小时前, and both 0 gives 刚刚.
        if (sb.length() == 0) {
            return "刚刚";
        }
        return sb.append("前").toString();
    }
}
