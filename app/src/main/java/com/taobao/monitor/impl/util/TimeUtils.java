/*
 * Puts monitor timestamps on the uptime clock and maps wall-clock times onto it.
 */
package com.taobao.monitor.impl.util;

import android.os.SystemClock;

public class TimeUtils {

    /**
     * Returns uptime since boot, not wall-clock time.
     */
    public static long currentTimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public static long currentTimeToUptime(long currentTime) {
        // Subtracts the current wall-minus-uptime offset; zero or negative input passes through
        // unchanged.
        return currentTime > 0 ? (currentTime - (System.currentTimeMillis() - SystemClock.uptimeMillis())) : currentTime;
    }

}
