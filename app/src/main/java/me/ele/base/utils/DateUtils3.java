/*
 * Formats and parses dates with SimpleDateFormat, creating a new formatter on each call in the
 * device's default locale; a null pattern means yyyy-MM-dd. It also turns minute counts into HH:mm
 * text and converts strings between two patterns, with parse4 returning null on bad input while
 * convertDatePattern throws ParseException.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 对日期进行操作的工具类
 */
public class DateUtils3 {
    private static transient IpChange $ipChange;
    private static final int MINUTES_PER_HOUR = 60;
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * The + is literal and SSSS is the milliseconds field, so the four digits after it are read as
     * milliseconds rather than as a zone offset.
     */
    public static final String ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'+'SSSS";
    public static final String TIME_PATTERN = "HH:mm";
    private static final int PAD_THRESHOLD = 10;

    private DateUtils3() {
    }

    public static String formatMinutes(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142674")) {
            return (String) change.ipc$dispatch("142674", new Object[]{i});
        }
        // Hours are not wrapped at 24, e.g. 125 gives 02:05 and 1500 gives 25:00.
        int hours = i / 60;
        return padTwoDigits(hours) + ":" + padTwoDigits(i % 60);
    }

    public static String formatSeconds(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142655")) {
            return (String) change.ipc$dispatch("142655", new Object[]{i});
        }
        // The seconds are treated as an epoch offset and shown as a clock time in the device time
        // zone, e.g. 3600 gives 01:00 only in UTC.
        return new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).format(Long.valueOf(TimeUnits.SECONDS.toMillis((long) i)));
    }

    private static String padTwoDigits(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142579")) {
            return (String) change.ipc$dispatch("142579", new Object[]{i});
        }
        // Single digits get a leading zero, e.g. 7 becomes 07 while 12 stays 12.
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    public static Date now() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142683")) {
            return (Date) change.ipc$dispatch("142683", new Object[0]);
        }
        return currentDate(null);
    }

    public static Date currentDate(String pattern) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142688")) {
            return (Date) change.ipc$dispatch("142688", new Object[]{pattern});
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        Date time = instance.getTime();
        // The text in pattern is parsed back by parse3, which always reads yyyy-MM-dd from the
        // start of the string, so with yyyy-MM-dd the result is local midnight today, and text
        // that does not start in that form gives null.
        if (pattern != null) {
            return parse3(format4(time, pattern));
        }
        return time;
    }

    public static String formatNow(String pattern) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142697")) {
            return (String) change.ipc$dispatch("142697", new Object[]{pattern});
        }
        return format4(now(), pattern);
    }

    public static String formatNow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142705")) {
            return (String) change.ipc$dispatch("142705", new Object[0]);
        }
        // A null pattern makes format4 use yyyy-MM-dd.
        return format4(now(), (String) null);
    }

    public static String format4(Date date, String pattern) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142637")) {
            return (String) change.ipc$dispatch("142637", new Object[]{date, pattern});
        }
        SimpleDateFormat simpleDateFormat;
        try {
            // A null pattern defaults to yyyy-MM-dd; an invalid pattern makes the constructor
            // throw, which is rewrapped as an unchecked RuntimeException.
            if (pattern == null) {
                pattern = DATE_PATTERN;
            }
            simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        } catch (Exception e) {
            throw new RuntimeException("不支持的日期模式", e);
        }
        return simpleDateFormat.format(date);
    }

    public static String format5(Date date) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142650")) {
            return (String) change.ipc$dispatch("142650", new Object[]{date});
        }
        return format4(date, (String) null);
    }

    public static Date parse4(String text, String pattern) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142612")) {
            return (Date) change.ipc$dispatch("142612", new Object[]{text, pattern});
        } else if (text == null) {
            return null;
        } else {
            try {
                if (pattern == null) {
                    pattern = DATE_PATTERN;
                }
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static Date parse3(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142626")) {
            return (Date) change.ipc$dispatch("142626", new Object[]{text});
        }
        return parse4(text, null);
    }

    public static String convertIsoDateTime(String text, String targetPattern) throws ParseException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142604")) {
            return (String) change.ipc$dispatch("142604", new Object[]{text, targetPattern});
        }
        return convertDatePattern(text, ISO_DATE_TIME_PATTERN, targetPattern);
    }

    public static String convertDatePattern(String text, String sourcePattern, String targetPattern) throws ParseException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142596")) {
            return (String) change.ipc$dispatch("142596", new Object[]{text, sourcePattern, targetPattern});
        }
        // Unlike parse4, a ParseException reaches the caller; these one-argument constructors use
        // the default locale implicitly.
        Date date = new SimpleDateFormat(sourcePattern).parse(text);
        return new SimpleDateFormat(targetPattern).format(date);
    }
}
