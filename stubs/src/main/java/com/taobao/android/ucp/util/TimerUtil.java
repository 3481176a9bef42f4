/*
 * Stand-in for the reach SDK's TimerUtil: the wall-clock time in microseconds.
 */
package com.taobao.android.ucp.util;

public class TimerUtil {
    private static final long NANO_BASE = System.nanoTime();
    private static final long MICRO_BASE = System.currentTimeMillis() * 1000L;

    /** Microseconds since the epoch, advancing with the monotonic clock. */
    public static long getCurMicroTimestamp() {
        return MICRO_BASE + (System.nanoTime() - NANO_BASE) / 1000L;
    }
}
