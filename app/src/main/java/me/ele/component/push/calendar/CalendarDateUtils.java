/*
 * Derives calendar fields and date strings from millisecond timestamps, using the device's default
 * time zone. Each format method prints the date as yyyy-MM-dd followed by a space and then appends
 * endStr. Passing a time such as 10:00:00 therefore gives the yyyy-MM-dd HH:mm:ss form that
 * CalendarReminderUtils.addCalendar parses. If an exception occurs, the shifting methods fall back
 * to the unshifted date.
 */
package me.ele.component.push.calendar;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarDateUtils {
    /**
     * 获取日历上的日期（当月第几天）
     * 失败时返回31
     *
     * @param millisTime
     * @return
     */
    public static int getDayOfMonth(long millisTime) {
        // 31 is returned only if an exception occurs before the day is read.
        int day = 31;
        try {
            Date date = new Date(millisTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
        }
        return day;
    }

    /**
     * 获取星期几的下标
     * 周一为1，周日为7，失败时返回8
     */
    public static int getWeekdayIndex(long millisTime) {
        int index = 8;
        try {
            Date date = new Date(millisTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar numbers Sunday as 1 and Saturday as 7. Subtracting 1 gives Monday 1 through
            // Saturday 6 and Sunday 0, and the next line turns 0 into 7, which matches the numbers
            // parseWeekDay accepts.
            index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            index = index <= 0 ? 7 : index; //如果等于零 就是周日
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * 格式化日期+ 后缀
     * eg yyyy-MM-dd+:xx:00
     *
     * @param millisTime 毫秒时间戳
     * @param endStr     末尾要加上的字符
     * @return 格式化后的日期
     */
    public static String formatDateWithSuffix(long millisTime, String endStr) {
        try {
            Date date = new Date(millisTime);
            // The trailing space in the pattern separates the date from endStr.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
            String ctime = formatter.format(date);
            if (TextUtils.isEmpty(ctime)) {
                return "";
            }
            return ctime + endStr;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 增加指定天数
     */
    public static String formatDateAfterDays(long millisTime, int crossMonthDay, int addDays, String endStr) {
        try {
            Date date = new Date(millisTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // add carries over month and year boundaries, e.g. adding 3 days to the 30th of a
            // 31-day month lands on the 2nd of the next month.
            calendar.add(calendar.DATE, addDays);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
            String ctime = formatter.format(calendar.getTime());
            if (TextUtils.isEmpty(ctime)) {
                return "";
            }
            return ctime + endStr;
        } catch (Exception e) {
            return formatDateWithSuffix(millisTime, endStr);
        }
    }

    /**
     * 格式化下个月的日期
     *
     * @param millisTime 毫秒时间戳
     * @param day        下个月的日期
     * @param endStr     末尾要加上的字符
     * @return 格式化后的日期
     */
    public static String formatNextMonthDate(long millisTime, int day, String endStr) {
        try {
            Date date = new Date(millisTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The month is advanced before the day is set. Calendar is lenient by default, so a
            // day past the month's end rolls forward: day 31 in a 30-day month gives the 1st of
            // the month after.
            calendar.add(calendar.MONTH, 1);
            calendar.set(Calendar.DATE, day);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
            String ctime = formatter.format(calendar.getTime());
            if (TextUtils.isEmpty(ctime)) {
                return "";
            }
            return ctime + endStr;
        } catch (Exception e) {
            // Falls back to the original date instead of returning an empty string.
            return formatDateWithSuffix(millisTime, endStr);
        }
    }

    /**
     * 获取同一个月的具体日期
     */
    public static String formatSameMonthDate(long millisTime, int day, String endStr) {
        try {
            Date date = new Date(millisTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The same lenient rule applies here, so day 0 gives the last day of the previous
            // month.
            calendar.set(Calendar.DATE, day);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
            String ctime = formatter.format(calendar.getTime());
            if (TextUtils.isEmpty(ctime)) {
                return "";
            }
            return ctime + endStr;
        } catch (Exception e) {
            return formatDateWithSuffix(millisTime, endStr);
        }
    }


}
