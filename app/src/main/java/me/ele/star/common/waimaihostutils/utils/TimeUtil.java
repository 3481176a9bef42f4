package me.ele.star.common.waimaihostutils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time values and labels for the waimai lists: the time a request or refresh is stamped with, the
 * "last refreshed" label and delivery durations given in minutes.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /** The time, in milliseconds, that requests and refreshes are stamped with. */
    public static long getAdjustedTime() {
        return System.currentTimeMillis();
    }

    /** The label for a refresh time in milliseconds; empty when nothing was refreshed yet. */
    public static String getTimeStr(long timeMillis) {
        if (timeMillis <= 0) {
            return "";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /** A duration in minutes as text: minutes below an hour, otherwise hours and any minutes. */
    public static String getLastTimeStrByMin2Hour(long minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        long hours = minutes / 60;
        long rest = minutes % 60;
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }
}
