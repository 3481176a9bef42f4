package me.ele.im.base.utils;

import java.util.concurrent.TimeUnit;

/**
 * Time helpers of the IM SDK.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The wall-clock time, in milliseconds, the given number of days from now.
     */
    public static long expireDaysFromNow(int days) {
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
    }
}
