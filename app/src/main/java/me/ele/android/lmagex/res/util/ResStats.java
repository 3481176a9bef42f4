/*
 * Measures the time between markStart and markEnd calls made with the same key, keeping start
 * times in a concurrent map shared by all threads. The result is logged through ResLog, so it
 * appears only in debug mode.
 */
package me.ele.android.lmagex.res.util;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResStats {

    public static final String LOAD_EVENT = "RES_LOAD";
    /**
     * A second markStart with the same key overwrites the earlier start time.
     */
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();
    private static final String TAG = "Stat";

    public static void markStart(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        startTimes.put(key, SystemClock.uptimeMillis());
    }

    public static void markEnd(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Removing the entry means each start is used once, so an unmatched or repeated markEnd
        // logs nothing.
        Long startTm = startTimes.remove(key);
        if (startTm == null) {
            return;
        }

        // uptimeMillis is unaffected by wall-clock changes, so the difference is a duration in
        // milliseconds.
        ResLog.debug(TAG, key + " cost time: " + (SystemClock.uptimeMillis() - startTm));
    }
}
