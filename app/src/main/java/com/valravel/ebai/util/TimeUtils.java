/*
 * Converts between epoch milliseconds, Date objects and formatted date strings, and derives
 * intervals, day boundaries and calendar fields from timestamps. Most overloads pass their work
 * down to one variant that takes a SimpleDateFormat. Variants that take a pattern string build a
 * fresh formatter, and variants with no format pass the shared DEFAULT_SDF. Interval methods parse
 * both inputs to milliseconds, subtract, truncate into the requested unit and take the absolute
 * value. The year, month, day, hour and minute getters format a timestamp in the device's default
 * zone and split the text back into numbers, and isSameDay and compareTime build on those getters.
 */
package com.valravel.ebai.util;

import android.text.TextUtils;

import com.valravel.ebai.util.base.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import me.ele.ebai.logger.Logger;

/**
 * @desc : 时间转换工具类
 */
public class TimeUtils {
    /**
     * 常用的格式化的日期格式
     *
     * <p>yyyy-MM-dd HH:mm:ss(年-月-日 时:分:秒)</p>
     */
    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Log tag passed to Logger when one of the field getters fails to parse its number.
     */
    private static final String TAG = TimeUtils.class.getName();

    private TimeUtils() {
        // Throwing here, beyond the constructor being private, stops reflective construction too;
        // every member is static.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 将毫秒格式化为时间字符串yyyy-MM-dd HH:mm:ss
     *
     * @param millis 毫秒
     * @return 时间字符串
     */
    public static String milliseconds2String(final long millis) {
        // Goes through the shared DEFAULT_SDF, so the text follows the device's default locale and
        // time zone.
        return milliseconds2String(millis, DEFAULT_SDF);
    }

    /**
     * 将毫秒格式化为时间字符串
     *
     * @param millis 毫秒
     * @param format 怎么样的格式 yyyy-MM-dd HH:mm:ss
     * @return 时间字符串
     */
    public static String milliseconds2String(final long millis, final String format) {
        // Builds a new formatter per call with the default locale; an invalid pattern throws
        // IllegalArgumentException from the constructor.
        return milliseconds2String(millis, new SimpleDateFormat(format));
    }

    /**
     * 将毫秒格式化为时间字符串
     *
     * @param millis 毫秒
     * @param sdf    怎么样的格式 yyyy-MM-dd HH:mm:ss
     * @return 时间字符串
     */
    public static String milliseconds2String(final long millis, final SimpleDateFormat sdf) {
        // Formats in the formatter's own time zone, which is the device default unless the caller
        // changed it.
        return sdf.format(new Date(millis));
    }

    /**
     * 格式化时间单位 比如 前面补0
     */
    public static String formatTime(int timeUnit) {
        String retStr = null;
        // Pads to two characters: 5 gives "05" and 12 gives "12"; any value below 10, negatives
        // included, gets the 0 prefix, so -3 gives "0-3".
        if (timeUnit >= 10) {
            retStr = timeUnit + "";
        } else {
            retStr = "0" + timeUnit;
        }
        return retStr;
    }

    /**
     * 解析时间
     */
    public static int[] parseTime(String strTime) {
        // Null or empty input returns null before any splitting.
        if (TextUtils.isEmpty(strTime)) return null;
        int[] hm = null;
        try {
            String[] split = strTime.split(":");
            // Only an exact two-part shape passes: "9:30" splits into two parts, while "9:30:00"
            // gives three and returns null; split drops trailing empty parts, so "9:" gives one
            // part and also returns null.
            if (split == null || split.length != 2) return null;
            // No range check is made, so "25:75" gives {25, 75}; a non-numeric part throws
            // NumberFormatException, caught below, which leaves hm null.
            int h = Integer.parseInt(split[0]);
            int m = Integer.parseInt(split[1]);
            hm = new int[]{h, m};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hm;
    }

    /**
     * 时间戳按给定格式(东八区)转换为日期字符串
     *
     * @param ms    毫秒数
     * @param style 日期格式，如yyyy-MM-dd(年-月-日)
     */
    public static String timeToDate(long ms, String style) {
        // Starts empty so a formatting failure returns "" rather than null.
        String date = "";
        // The constructor sits outside the try, so an invalid pattern propagates to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(style, Locale.getDefault());
        // Fixed UTC+8 offset regardless of the device zone, unlike the formatters built with only
        // a locale.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            date = sdf.format(new Date(ms));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 时间格式的字符串转化为毫秒yyyy-MM-dd HH:mm:ss
     *
     * @param time 时间字符串
     * @return 毫秒
     */
    public static long string2Milliseconds(final String time) {
        return string2Milliseconds(time, DEFAULT_SDF);
    }

    /**
     * 时间格式的字符串转化为毫秒
     *
     * @param time   时间字符串
     * @param format 时间格式字符串
     * @return 毫秒
     */
    public static long string2Milliseconds(final String time, final String format) {
        return string2Milliseconds(time, new SimpleDateFormat(format));
    }

    /**
     * 时间格式的字符串转化为毫秒
     *
     * @param time 时间字符串
     * @param sdf  时间格式
     * @return 毫秒
     */
    public static long string2Milliseconds(final String time, final SimpleDateFormat sdf) {
        try {
            // The result is read in the formatter's time zone; only ParseException is caught, and
            // it yields -1, which is also the timestamp one millisecond before the epoch.
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 时间格式字符串转化为时间yyyy-MM-dd
     *
     * @param time 时间字符串
     * @return Date类型
     */
    public static Date shortString2Date(final String time) {
        // Date-only pattern, so the result is local midnight of that day.
        return string2Date(time, new SimpleDateFormat("yyyy-MM-dd"));
    }

    /**
     * 时间格式字符串转化为时间 yyyy-MM-dd HH:mm:ss
     *
     * @param time 时间字符串
     * @return Date类型
     */
    public static Date string2Date(final String time) {
        return string2Date(time, DEFAULT_SDF);
    }

    /**
     * 时间格式字符串转化为时间
     *
     * @param time   时间字符串
     * @param format 时间格式
     * @return Date类型
     */
    public static Date string2Date(final String time, final String format) {
        return string2Date(time, new SimpleDateFormat(format));
    }

    /**
     * 时间格式字符串转化为时间
     *
     * @param time 时间字符串
     * @param sdf  时间格式
     * @return Date类型
     */
    public static Date string2Date(final String time, final SimpleDateFormat sdf) {
        // Parsing is delegated, so a failed parse produces new Date(-1) rather than null.
        return new Date(string2Milliseconds(time, sdf));
    }

    /**
     * 将Date类型转化为时间字符串yyyy-MM-dd HH:mm:ss
     *
     * @param date Date类型时间
     * @return 时间字符串
     */
    public static String date2String(final Date date) {
        // Uses the shared DEFAULT_SDF, device default locale and zone.
        return date2String(date, DEFAULT_SDF);
    }

    /**
     * 将Date类型转化为时间字符串
     *
     * @param date   Date类型时间
     * @param format 时间格式
     * @return 时间字符串
     */
    public static String date2String(final Date date, String format) {
        return date2String(date, new SimpleDateFormat(format));
    }

    /**
     * 将Date类型转化为时间字符串
     *
     * @param date Date类型时间
     * @param sdf  时间格式
     * @return 时间字符串
     */
    public static String date2String(final Date date, final SimpleDateFormat sdf) {
        return sdf.format(date);
    }

    /**
     * Date类型转化为毫秒
     *
     * @param date Date类型时间
     * @return 毫秒
     */
    public static long date2Milliseconds(final Date date) {
        return date.getTime();
    }

    /**
     * 毫秒转化为Date类型
     *
     * @param millis 毫秒
     * @return Date类型时间
     */
    public static Date milliseconds2Date(final long millis) {
        return new Date(millis);
    }

    /**
     * 毫秒时间转化为不同时间单位的时间长度
     *
     * @param millis 毫秒
     * @param unit   时间单位
     * @return 成功返回时间长度，失败返回-1
     */
    private static long milliseconds2Unit(final long millis, final Constant.TimeUnit unit) {
        // Integer division truncates toward zero: 90,000 ms is 1 in MIN and 0 in HOUR, and -90,000
        // ms is -1 in MIN; a constant not listed returns -1, and a null unit throws
        // NullPointerException from the switch.
        switch (unit) {
            case MSEC:
                return millis / 1L;
            case SEC:
                return millis / 1000L;
            case MIN:
                return millis / 60000L;
            case HOUR:
                return millis / 3600000L;
            case DAY:
                // 86,400,000 is 24 × 3,600,000 ms.
                return millis / 86400000L;
            default:
                return -1;
        }
    }

    /**
     * 得到时间差的绝对值
     * <p>时间格式yyyy-MM-dd HH:mm:ss</p>
     *
     * @param timeInMillis 字符串时间
     * @param time2InMillis 字符串时间
     * @param timeUnit     时间单位
     * @return 时间差
     */
    public static long getIntervalTime(final String timeInMillis, final String time2InMillis, final Constant.TimeUnit timeUnit) {
        // Both strings must follow yyyy-MM-dd HH:mm:ss.
        return getIntervalTime(timeInMillis, time2InMillis, timeUnit, DEFAULT_SDF);
    }

    /**
     * 得到字符串时间差的绝对值
     *
     * @param timeInMillis  字符串时间
     * @param time2InMillis 字符串时间
     * @param timeUnit      时间单位
     * @param formatStr     时间格式
     * @return 时间差
     */
    public static long getIntervalTime(final String timeInMillis, final String time2InMillis, final Constant.TimeUnit timeUnit, final String formatStr) {
        return getIntervalTime(timeInMillis, time2InMillis, timeUnit, new SimpleDateFormat(formatStr));
    }

    /**
     * 得到字符串时间差的绝对值
     *
     * @param timeInMillis  字符串时间
     * @param time2InMillis 字符串时间
     * @param timeUnit      时间单位
     * @param sdf           时间格式
     * @return 时间差的绝对值
     */
    public static long getIntervalTime(final String timeInMillis,
                                       final String time2InMillis,
                                       final Constant.TimeUnit timeUnit,
                                       final SimpleDateFormat sdf) {
        // First minus second; a string that fails to parse enters this subtraction as -1.
        long intervalTime = string2Milliseconds(timeInMillis, sdf) - string2Milliseconds(time2InMillis, sdf);
        // Truncation happens before abs, so differences of +90 s and -90 s both become 1 minute,
        // and swapping the two strings never changes the result.
        return Math.abs(milliseconds2Unit(intervalTime, timeUnit));
    }

    /**
     * 得到日期差
     *
     * @param timeInMillis Date类型时间
     * @param time2InMillis Date类型时间
     * @param timeUnit     时间单位
     * @return 时间差的绝对值
     */
    public static long getIntervalTime(final Date timeInMillis,
                                       final Date time2InMillis,
                                       final Constant.TimeUnit timeUnit) {
        // Subtracts in the opposite order from the string variant, but abs below makes the two
        // orders give the same value.
        long intervalTime = date2Milliseconds(time2InMillis) - date2Milliseconds(timeInMillis);
        return Math.abs(milliseconds2Unit(intervalTime, timeUnit));
    }

    /**
     * 获取当前毫秒时间戳
     *
     * @return 毫秒时间戳
     */
    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间字符串 yyyy-MM-dd HH:mm:ss
     *
     * @return 时间字符串
     */
    public static String getCurTimeString() {
        // Formatted with DEFAULT_SDF, so milliseconds are dropped.
        return date2String(new Date());
    }

    /**
     * 获取当前时间字符串
     *
     * @param format 时间格式
     * @return 时间字符串
     */
    public static String getCurTimeString(final String format) {
        return date2String(new Date(), new SimpleDateFormat(format));
    }

    /**
     * 获取当前时间字符串
     *
     * @param sdf 时间格式
     * @return 时间字符串
     */
    public static String getCurTimeString(final SimpleDateFormat sdf) {
        return date2String(new Date(), sdf);
    }

    /**
     * 获取当前Date
     *
     * @return Date类型时间
     */
    public static Date getCurTimeDate() {
        return new Date();
    }

    /**
     * 获取与现在时间的时间差 单位
     * <p>时间格式为yyyy-MM-dd HH:mm:ss</p>
     *
     * @param timeInMillis 时间字符串
     * @param timeUnit     时间单位
     * @return 时间差
     */
    public static long getIntervalByNow(final String timeInMillis, final Constant.TimeUnit timeUnit) {
        // The input must follow DEFAULT_SDF's pattern.
        return getIntervalByNow(timeInMillis, timeUnit, DEFAULT_SDF);
    }

    /**
     * 获取与现在时间的时间差 单位
     *
     * @param timeInMillis 时间字符串
     * @param timeUnit     时间单位
     * @param formatStr    时间格式
     * @return 时间差
     */
    public static long getIntervalByNow(final String timeInMillis, final Constant.TimeUnit timeUnit, final String formatStr) {
        return getIntervalByNow(timeInMillis, timeUnit, new SimpleDateFormat(formatStr));
    }

    /**
     * 获取与现在时间的时间差 单位
     *
     * @param timeInMillis 时间字符串
     * @param timeUnit     时间单位
     * @param sdf          时间格式
     * @return 时间差
     */
    public static long getIntervalByNow(final String timeInMillis, final Constant.TimeUnit timeUnit, final SimpleDateFormat sdf) {
        // Now is first formatted to a whole-second string by DEFAULT_SDF, then parsed by sdf
        // alongside the input, so the current milliseconds never count.
        return getIntervalTime(getCurTimeString(), timeInMillis, timeUnit, sdf);
    }

    /**
     * 获取与现在时间的时间差 单位
     *
     * @param timeInMillis Date类型时间
     * @param timeUnit     时间单位
     * @return 时间差
     */
    public static long getIntervalByNow(final Date timeInMillis, final Constant.TimeUnit timeUnit) {
        // Works on Date values directly, so milliseconds are kept, unlike the string variants.
        return getIntervalTime(getCurTimeDate(), timeInMillis, timeUnit);
    }

    /**
     * 判断是否是闰年
     *
     * @param year 年份
     * @return true 闰年   false 不是闰年
     */
    public static boolean isLeapYear(int year) {
        // && binds tighter than ||: 2024 gives true, 1900 gives false as a multiple of 100, and
        // 2000 gives true as a multiple of 400.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * 毫秒时间戳转天
     *
     * @param timeMillis 毫秒时间戳
     * @return 天数
     */
    public static int msTime2Day(long timeMillis) {
        // The chained truncating divisions equal timeMillis / 86,400,000: 90,000,000 ms gives
        // 90,000 s, 1,500 min, 25 h, then 1 day; no time zone is applied, so this counts elapsed
        // whole days, not calendar days.
        long seconds = timeMillis / 1000L;
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        long days = hours / 24L;
        return (int) days;
    }

    /**
     * 获取当天开始时间
     *
     * @return 当天0:00
     */
    public static long getCurDayStartTime() {
        // Local midnight of the current day.
        return getDayStartTime(System.currentTimeMillis());
    }

    /**
     * 获取当天开始时间
     *
     * @return 给定毫秒的当天0:00
     */
    public static long getDayStartTime(long timeMills) {
        // This calendar uses the device default zone and locale, so "day" means the local calendar
        // day.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeMills);
        int year = calendar.get(GregorianCalendar.YEAR);
        int month = calendar.get(GregorianCalendar.MONTH);
        int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);

        // The three-argument constructor leaves hour, minute, second and millisecond at zero, so
        // every timestamp within one local day maps to the same midnight value.
        return new GregorianCalendar(year, month, day).getTimeInMillis();
    }

    /**
     * yyyyMMdd转换为yyyy-MM-dd日期格式
     */
    public static String str2YMDCross(String str) {
        // Returned unchanged, as "", when parsing or formatting fails.
        String strRes = "";
        try {
            // This formatter is lenient by default, so out-of-range fields roll over instead of
            // failing; month 13 rolls into January of the following year.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date date = sdf1.parse(str);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Reformats the same day with hyphens inserted after the year and after the month.
            strRes = sdf2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRes;
    }

    /**
     * 毫秒时间戳转yyyy-MM-dd HH:mm:ss
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2Full(long timeMillis) {
        Date date = new Date(timeMillis);
        // A fresh formatter with the same pattern as DEFAULT_SDF, in the device default zone, but
        // not the shared instance.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转yyyy-MM-dd HH:mm
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2YMDCrossHMColon(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转MM-dd HH:mm
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2MDCrossHMColon(long timeMillis) {
        Date date = new Date(timeMillis);
        // No year in the output, so timestamps exactly a year apart can render identically.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转yyyy.MM.dd HH:mm
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2YMDCrossHmPoint(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }


    /**
     * 毫秒时间戳转yyyy.MM.dd
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2YMDPoint(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转MM.dd
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2MDPoint(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转yyyy-MM-dd
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2YMDCross(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 秒时间戳转yyyy-MM-dd
     *
     * @param timeMillis 秒时间戳
     */
    public static String secTime2YMDCross(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The argument is seconds despite its name; multiplying by 1000L in long arithmetic
        // converts it to milliseconds.
        String strTime = sdf.format(new Date(timeMillis * 1000L));
        return strTime;
    }

    /**
     * 毫秒时间戳转yyyyMMdd
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2YMD(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Digits only with no separators; for four-digit years, sorting these strings as text
        // matches chronological order.
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转yyyy年MM月dd日
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2YMDCn(long timeMillis) {
        Date date = new Date(timeMillis);
        // The Chinese characters are literal text in the pattern; only the digits vary with the
        // timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转HH:mm
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2HMColon(long timeMillis) {
        Date date = new Date(timeMillis);
        // HH is the 24-hour clock, so 2 pm renders as 14.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转MM月dd日
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2MDCn(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转MM月dd日 HH:mm
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2MDCnHmColon(long timeMillis) {
        long timeCur = System.currentTimeMillis();
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        // Device default zone, whereas msTime2MDCnHmColonCN pins GMT+8 for the same pattern.
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转MM月dd日 HH:mm:ss
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2MDSCnHmColon(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转MM月dd日 HH:mm
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2MDCnHmColonCN(long timeMillis) {
        long timeCur = System.currentTimeMillis();


        Date date = new Date(timeMillis);
        // Locale.CHINESE together with the GMT+8 zone below makes the text depend only on the
        // timestamp, not on device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINESE);

        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 毫秒时间戳转HH:mm
     *
     * @param timeMillis 毫秒时间戳
     */
    public static String msTime2HMColonCN(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        // Same fixed zone and locale as msTime2MDCnHmColonCN, reduced to hour and minute.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String strTime = sdf.format(date);
        return strTime;
    }

    /**
     * 获取毫秒时间戳年
     *
     * @param timeMillis 毫秒时间戳
     */
    public static int getMsTimeYear(long timeMillis) {
        Date date = new Date(timeMillis);
        // The year is recovered by formatting in the device default zone and splitting on hyphens,
        // so it is the local calendar year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String strTime = sdf.format(date);
        int year = 0;
        String[] timeSpl = strTime.split("-");
        // The pattern yields three parts; any other count returns 0, the same value returned when
        // parsing fails.
        if (timeSpl == null || timeSpl.length != 3) return year;
        try {
            year = Integer.parseInt(timeSpl[0]);
        } catch (Exception e) {
            // Failure is logged under TAG and the method falls through to return 0.
            Logger.log(TAG, e.getLocalizedMessage());
        }
        return year;
    }

    /**
     * 获取毫秒时间戳月
     *
     * @param timeMillis 毫秒时间戳
     */
    public static int getMsTimeMonth(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String strTime = sdf.format(date);
        // Here year holds the month, taken from the text, so it is 1-based (January is 1), unlike
        // Calendar.MONTH.
        int year = 0;
        String[] timeSpl = strTime.split("-");
        if (timeSpl == null || timeSpl.length != 3) return year;
        try {
            year = Integer.parseInt(timeSpl[1]);
        } catch (Exception e) {
            Logger.log(TAG, e.getLocalizedMessage());
        }
        return year;
    }

    /**
     * 获取毫秒时间戳天
     *
     * @param timeMillis 毫秒时间戳
     */
    public static int getMsTimeDay(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String strTime = sdf.format(date);
        int year = 0;
        String[] timeSpl = strTime.split("-");
        if (timeSpl == null || timeSpl.length != 3) return year;
        try {
            // Day of the month as 1 to 31, from the third hyphen-separated part.
            year = Integer.parseInt(timeSpl[2]);
        } catch (Exception e) {
            Logger.log(TAG, e.getLocalizedMessage());
        }
        return year;
    }

    /**
     * 获取小时
     *
     * @param timeMillis 毫秒时间戳
     */
    public static int getMsTimeHour(long timeMillis) {
        Date date = new Date(timeMillis);
        // Hour as 0 to 23 from the HH field, in the device default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String strTime = sdf.format(date);
        int year = 0;
        String[] timeSpl = strTime.split(":");
        if (timeSpl == null || timeSpl.length != 2) return year;
        try {
            year = Integer.parseInt(timeSpl[0]);
        } catch (Exception e) {
            Logger.log(TAG, e.getLocalizedMessage());
        }
        return year;
    }

    /**
     * 获取分钟
     *
     * @param timeMillis 毫秒时间戳
     */
    public static int getMsTimeMinute(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String strTime = sdf.format(date);
        int year = 0;
        String[] timeSpl = strTime.split(":");
        if (timeSpl == null || timeSpl.length != 2) return year;
        try {
            // Minute as 0 to 59, from the part after the colon.
            year = Integer.parseInt(timeSpl[1]);
        } catch (Exception e) {
            Logger.log(TAG, e.getLocalizedMessage());
        }
        return year;
    }

    /**
     * Adds addDays calendar days to a yyyy-MM-dd string and returns local midnight of the
     * resulting day as a java.sql.Date.
     */
    public static java.sql.Date getAfterDate(String input, int addDays) {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Strict parsing rejects impossible values such as month 13 or day 30 of February,
            // which surface as a RuntimeException instead of rolling over.
            simpleDateFormat.setLenient(false);
            date = new Date(simpleDateFormat.parse(input).getTime());
        } catch (ParseException e) {
            throw new RuntimeException("日期转换错误");
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH); // 0 to 11
        int day = calendar.get(Calendar.DATE);
        // The day may leave the month's range, and the lenient calendar normalizes it when read:
        // day 30 of January plus 5 gives 35, which becomes day 4 of February, and day 3 of January
        // minus 5 gives -2, which becomes day 29 of the previous December.
        day += addDays;
        // Year and month are set back to the values just read, so only the date field changes.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        return new java.sql.Date(calendar.getTimeInMillis());
    }

    /**
     * @return boolean
     * @desc 判断是否是同一天
     */
    public static boolean isSameDay(long timeMillis, long timeMillis2) {
        // Compares local calendar days through the string-based getters, not distance in
        // milliseconds: timestamps one minute apart across local midnight give false, while 23
        // hours apart within one day give true.
        int year = TimeUtils.getMsTimeYear(timeMillis);
        int month = TimeUtils.getMsTimeMonth(timeMillis);
        int day = TimeUtils.getMsTimeDay(timeMillis);
        int year1 = TimeUtils.getMsTimeYear(timeMillis2);
        int month1 = TimeUtils.getMsTimeMonth(timeMillis2);
        int day1 = TimeUtils.getMsTimeDay(timeMillis2);
        if (year != year1 || month != month1 || day != day1) return false;
        return true;
    }

    /**
     * @return boolean
     * @desc 判断timeMillis所在日期是否不早于timeMillis2所在日期
     */
    public static boolean compareTime(long timeMillis, long timeMillis2) {
        int year = TimeUtils.getMsTimeYear(timeMillis);
        int month = TimeUtils.getMsTimeMonth(timeMillis);
        int day = TimeUtils.getMsTimeDay(timeMillis);
        int year1 = TimeUtils.getMsTimeYear(timeMillis2);
        int month1 = TimeUtils.getMsTimeMonth(timeMillis2);
        int day1 = TimeUtils.getMsTimeDay(timeMillis2);
        // Compares year, then month, then day; equal days return true, so the result means the
        // first day is not earlier than the second, with time of day ignored.
        if (year != year1) return year > year1;
        if (month != month1) return month > month1;
        if (day >= day1) return true;
        return false;
    }

    /**
     * @return long
     * @desc 天转毫秒数
     */
    public static long day2msTime(int day) {
        // The 24L operand makes the product long before it can overflow int: 2 days gives
        // 172,800,000 ms, and negative days give negative results.
        return day * 24L * 60L * 60L * 1000L;
    }

    /**
     * @return long
     * @desc 0.5天转毫秒数
     */
    public static long day2msTime05() {
        // Twelve hours is 43,200,000 ms; the 12L operand keeps the arithmetic in long.
        return 12L * 60 * 60 * 1000L;
    }

}
