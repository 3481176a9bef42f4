/*
 * Converts between millisecond timestamps, Date objects and pattern-formatted strings, and formats
 * durations as clock-style text. The long, string and Date helpers chain into one another:
 * longToString goes through longToDate, which itself formats and re-parses, and stringToLong
 * parses and then reads getTime. Patterns use the default locale and time zone, except
 * formatElapsedCentiseconds, which pins Locale.ROOT.
 */
package com.taobao.taopai.business.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * 获取当前时间
     */
    public static String now() {
        return sSimpleDateFormat.format(new Date());
    }

    public static String ms2HMS(int ms) {
        //毫秒转秒
        int second = ms / 1000;
        // The % 3600 discards whole hours before minutes are taken, so 65,000 ms gives "01:05" and
        // 3,725,000 ms gives "02:05".
        int minute = second % 3600 / 60;
        second = second % 60;
        StringBuilder sb = new StringBuilder();
        String str = "";
        str = String.valueOf(minute);
        sb.append(minute < 10 ? "0" + str : str).append(":");
        str = String.valueOf(second);
        sb.append(second < 10 ? "0" + str : str);
        return sb.toString();
    }

    /**
     * 将 Date 按指定格式转为字符串
     *
     * @param date
     */
    public static String dateToString(Date date, String str) {
        SimpleDateFormat format = new SimpleDateFormat(str);
        String s = format.format(date);
        return s;
    }

    public static String longToString(long num, String str) throws ParseException {
        Date date = longToDate(num, str);
        return dateToString(date, str);
    }

    public static Date stringToDate(String dateStr, String str)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(str);
        Date date = formatter.parse(dateStr);
        return date;
    }


    /**
     * 将 long 变为 date
     *
     * @throws ParseException
     */
    public static Date longToDate(long num, String str) throws ParseException {
        // Formatting and re-parsing with the same pattern drops any precision the pattern lacks;
        // with "yyyy-MM-dd", the time of day is lost and the result is midnight of that day.
        return stringToDate(dateToString(new Date(num), str), str);
    }

    /**
     * 将日期字符串转换为 long
     *
     * @param s
     * @throws ParseException
     */
    public static long stringToLong(String s, String dateFormat)
            throws ParseException {
        Date d = stringToDate(s, dateFormat);
        if (d == null) {
            return 0;
        }
        long dateTemp = dateToLong(d);
        return dateTemp;
    }

    /**
     * 将 date 变为 long
     *
     * @param date
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 当时间小于3600秒时 不显示小时
     *
     * @param centiSecond
     */
    public static String formatElapsedCentiseconds(int centiSecond) {
        // Worked example: 123456 gives ret 12345, so ms2 is 45, second 123, sec2 3, minute 2, and
        // the text is "02:03.45"; 3600000 gives hour 1 and "1:00:00.00".
        int ret = centiSecond / 10;
        int ms2 = ret % 100;
        int second = ret / 100;
        int sec2 = second % 60;
        int minute = second / 60;
        int min2 = minute % 60;
        int hour = minute / 60;
        if (hour > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d.%02d", hour, min2, sec2, ms2);
        } else {
            return String.format(Locale.ROOT, "%02d:%02d.%02d", min2, sec2, ms2);
        }
    }
}
