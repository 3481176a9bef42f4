// Stand-in for the web container's time helper (android.taobao.windvane.utils): the container SDK is not had here.
package android.taobao.windvane.utils;

import android.os.SystemClock;

/** Turns wall-clock times into uptime times. */
public class TimeUtils {
    public static long generateUptimeFromCurrentTime(long currentTimeMillis) {
        return SystemClock.uptimeMillis() - (System.currentTimeMillis() - currentTimeMillis);
    }
}
