/*
 * Gives a monotonic millisecond reading from System.nanoTime, meaningful only for intervals.
 */
package me.ele.pay.util;

import java.util.concurrent.TimeUnit;

public class Clock {

    public static long nowMillis() {
        return TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }
}
