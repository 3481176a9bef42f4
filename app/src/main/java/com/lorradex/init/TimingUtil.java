package com.lorradex.init;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorradex.meta.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds global timing marks as static fields and writes elapsed times, measured with
 * SystemClock.elapsedRealtime, into JSON objects under given keys. A null object, an empty key or
 * a JSONException is ignored silently. disable() stops only the start-relative writer.
 */
@VersionInfo(value = {0, 1, 516, 218})
public class TimingUtil {
    public static long bootTime;
    public static long startTime;
    public static long initTime;
    public static long endTime;
    public static long pausedTime;
    public static long loadTime;
    public static long firstFrameTime;
    public static boolean stopped;

    public static void disable() {
        stopped = true;
    }

    public static void putElapsedSinceStart(JSONObject data, String key) {
        // An existing key is never overwritten, so the first value written wins. For example, a
        // startTime of 1000 and a clock reading of 1250 store 250.
        if (stopped || data == null || TextUtils.isEmpty(key) || data.has(key)) {
            return;
        }

        try {
            data.put(key, SystemClock.elapsedRealtime() - startTime);
        } catch (JSONException e) {
        }
    }

    public static void putElapsed(JSONObject data, String key, long elapsedTime) {
        if (data == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            // The stored value is the current clock minus the given mark. This writer ignores the
            // stopped flag.
            data.put(key, SystemClock.elapsedRealtime() - elapsedTime);
        } catch (JSONException e) {
        }
    }
}
