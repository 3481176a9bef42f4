/*
 * Turns a message timestamp into a short label by comparing the day-of-year of the message with
 * that of now. Today gives a clock time, a one-day gap gives a fixed word, a gap of two to seven
 * days gives a weekday name, and any other gap gives a full date.
 */
package me.ele.message.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessageTimeFormatter {

    private static transient IpChange $ipChange;

    /**
     * Both formatters are static and shared by every call.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    public static String formatMessageTime(long timeMillis) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40115")) {
            return (String) ipChange.ipc$dispatch("40115", new Object[]{Long.valueOf(timeMillis)});
        }
        // Index 0 is Sunday, matching Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
        // Saturday.
        String[] mWeekNames = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar calendarMsgTime = Calendar.getInstance(Locale.CHINA);
        calendarMsgTime.setTimeInMillis(timeMillis);
        // Field 6 is DAY_OF_YEAR; only that number is compared here, not the year.
        if (calendar.get(6) == calendarMsgTime.get(6)) {
            return TIME_FORMAT.format(new Date(timeMillis));
        }
        if (calendar.get(6) - calendarMsgTime.get(6) == 1) {
            return "昨天";
        }
        // Only gaps other than 0 and 1 reach this line, so it returns a date for gaps below zero
        // or above seven.
        if (1 >= calendar.get(6) - calendarMsgTime.get(6) || calendar.get(6) - calendarMsgTime.get(6) > 7) {
            return DATE_FORMAT.format(new Date(timeMillis));
        }
        // A gap of 2 to 7 days uses the weekday. For example, a message on a Wednesday has
        // DAY_OF_WEEK 4, which picks index 3.
        return String.format(Locale.getDefault(), "星期%s", new Object[]{mWeekNames[calendarMsgTime.get(7) - 1]});
    }
}
