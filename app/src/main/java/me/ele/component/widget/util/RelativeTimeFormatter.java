/*
 * Turns a timestamp into a short Chinese relative-time label by comparing it with the current
 * clock in Locale.CHINA calendars. It also tests separately whether a timestamp lies within the
 * last 24 hours.
 */
package me.ele.component.widget.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RelativeTimeFormatter {
    /**
     * 格式化时间，规则：
     * 1）.1分钟内：刚刚
     * 2）.同一小时内：n分钟之前
     * 3）.今天：时:分
     * 4）.昨天：昨天 + 时:分
     * 5）.2到7天前：周几 + 时:分
     * 6）.今年更早：月-日
     * 7）.跨年：年-月-日
     *
     * @param timeMillis 毫秒
     * @return 格式化后的时间
     */
    public static String formatRelativeTime(long timeMillis) {
        final String[] week = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        long timeSpan = System.currentTimeMillis() - timeMillis;
        // A future time also lands here, since its span is negative.
        if (timeSpan < 60 * 1000L) {
            return "刚刚";
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar target = Calendar.getInstance(Locale.CHINA);
        target.setTimeInMillis(timeMillis);
        // Day comparisons use DAY_OF_YEAR only inside the same calendar year, so a time on 31
        // December seen on 1 January falls through to the full year-month-day form.
        if (currentCalendar.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            if (currentCalendar.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
                if (currentCalendar.get(Calendar.HOUR_OF_DAY) == target.get(Calendar.HOUR_OF_DAY)) {
                    // Minutes are subtracted within the same clock hour: a time at 10:05 seen at
                    // 10:42 gives 37分钟之前.
                    return String.format(Locale.getDefault(), "%s分钟之前",
                            currentCalendar.get(Calendar.MINUTE) - target.get(Calendar.MINUTE));
                } else {
                    return dayFormat.format(new Date(timeMillis));
                }
            } else if (currentCalendar.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) == 1) {
                return String.format(Locale.getDefault(), "昨天 %s", dayFormat.format(new Date(timeMillis)));
            } else if (1 < currentCalendar.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR)
                    && currentCalendar.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) <= 7) {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
                // the week array from 日 to 六.
                return String.format(Locale.getDefault(), "周%s %s", week[target.get(Calendar.DAY_OF_WEEK) - 1],
                        dayFormat.format(new Date(timeMillis)));
            } else {
                // MONTH is zero-based, hence the +1. Values are not zero-padded, so 5 March prints
                // as 3-5.
                return String.format(Locale.getDefault(), "%s-%s", target.get(Calendar.MONTH) + 1,
                        target.get(Calendar.DAY_OF_MONTH));
            }
        } else {
            return String.format(Locale.getDefault(), "%s-%s-%s",
                    target.get(Calendar.YEAR), target.get(Calendar.MONTH) + 1, target.get(Calendar.DAY_OF_MONTH));
        }
    }

    public static boolean isWithinOneDay(long timeMillis) {
        long timeSpan = System.currentTimeMillis() - timeMillis;
        // The bound is 86,400,000 ms, inclusive. A future timestamp gives a negative span and also
        // counts as within.
        return timeSpan <= 24 * 3600 * 1000L;
    }

}
