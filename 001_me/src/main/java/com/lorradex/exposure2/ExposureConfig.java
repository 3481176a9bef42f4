/*
 * Reads exposure settings from the JSON object that AppContext2 supplies and turns each key into a
 * typed value with a fixed fallback, so a missing or malformed config yields a default instead of
 * an error. Each getter reads the config again on every call. sampleRate and isRequestEnabled
 * return their off value unless isEnabled is true. isInColdPeriod compares the time since
 * SdkBootstrap.startTimeMillis with coldMillis.
 */
package com.lorradex.exposure2;

import android.os.SystemClock;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.zs.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 315, 23})
public final class ExposureConfig {

    // Any Throwable, including failing to get the instance, becomes null, which every getter
    // treats as missing config.
    private static JSONObject readConfig() {
        try {
            AppContext2 ctx = AppContext2.getInstance();
            return ctx.getExposureConfig();
        } catch (Throwable th) {
            return null;
        }
    }

    public static boolean isEnabled() {
        Object v;
        JSONObject cfg = readConfig();
        if (cfg != null && cfg.has("enable") && (v = cfg.opt("enable")) != null) {
            // Only a JSON boolean counts, so a string "true" or the number 1 reads as disabled.
            return v instanceof Boolean ? ((Boolean) v).booleanValue() : false;
        }
        return false;
    }

    public static float sampleRate() {
        if (!isEnabled()) {
            return 0.0f;
        }
        JSONObject cfg = readConfig();
        if (cfg != null && cfg.has("rate")) {
            double r = cfg.optDouble("rate", -1.0d);
            // A value outside 0..1, such as 1.5, or a non-numeric one (default -1) falls through
            // to 0.
            if (r >= 0.0d && r <= 1.0d) {
                return (float) r;
            }
        }
        return 0.0f;
    }

    public static int viewDepth() {
        JSONObject cfg = readConfig();
        if (cfg != null && cfg.has("view_depth")) {
            int v2 = cfg.optInt("view_depth", 20);
            return v2 > 0 ? v2 : 20;
        }
        return 20;
    }

    public static boolean isRequestEnabled() {
        Object v;
        if (!isEnabled()) {
            return false;
        }
        JSONObject cfg = readConfig();
        if (cfg != null && cfg.has("req_switch") && (v = cfg.opt("req_switch")) != null) {
            return v instanceof Boolean ? ((Boolean) v).booleanValue() : false;
        }
        return false;
    }

    public static int windowDays() {
        int d = 7;
        JSONObject cfg = readConfig();
        if (cfg != null) {
            d = cfg.optInt("win_days", 7);
        }
        // A zero or negative win_days, such as -3, becomes 7.
        return d > 0 ? d : 7;
    }

    public static int coldMillis() {
        int m = 3000;
        JSONObject cfg = readConfig();
        if (cfg != null) {
            m = cfg.optInt("cold_sec", 3000);
        }
        // A negative value becomes 3000, while 0 is kept and turns the cold period off below.
        return m < 0 ? 3000 : m;
    }

    public static boolean isInColdPeriod() {
        long elapsed = SystemClock.elapsedRealtime() - SdkBootstrap.startTimeMillis;
        int cold = coldMillis();
        // With cold 3000 and 1200 ms elapsed this returns true; at 3000 ms or more it returns
        // false.
        return cold > 0 && elapsed < ((long) cold);
    }
}
