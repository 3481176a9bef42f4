package me.ele.pay.api2;

import java.util.concurrent.TimeUnit;

public class TimeUtils2 {

    /**
     * Returns {@link System#nanoTime()} converted to milliseconds, for measuring elapsed time.
     *
     * @return the monotonic time, in milliseconds
     */
    public static long monotonicMillis() {
        return TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }
}
