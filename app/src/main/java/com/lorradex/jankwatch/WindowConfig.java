/*
 * Turns a window-monitoring JSON node into an immutable settings object. fromJson reads every key
 * with a fallback and replaces a non-positive window interval, window count, destroy delay, TTL
 * and session limit with 1000, 4, 2000, 180000 and 16. It then clamps both rates into 0..10000 and
 * calls the private constructor, while a null node returns DEFAULT. Fields are public and final,
 * the getters return them unchanged, and isActive gates use on the switch, the rates and interval.
 */
package com.lorradex.jankwatch;


import org.json.JSONObject;

@com.lorradex.annotation.VersionInfo(version = {0, 1, 1100, 39})
public final class WindowConfig {

    // DEFAULT is inactive because enabled is false and both rates are 0, while its interval is
    // 3000 and its window count 4.
    public static final WindowConfig DEFAULT = new WindowConfig(
            false, 0, 0, 3000, 1000, 4, 2000, 180_000, 16);

    public final boolean enabled;
    public final int rate;
    public final int foregroundRate;
    public final int interval;
    public final int windowInterval;
    public final int windowCount;
    public final int destroyDelay;
    public final long maxSessionTtl;
    public final int maxActiveSessions;

    private WindowConfig(boolean enabled, int rate, int foregroundRate, int interval, int windowInterval,
                         int windowCount, int destroyDelay, long maxSessionTtl, int maxActiveSessions) {
        this.enabled = enabled;
        this.rate = rate;
        this.foregroundRate = foregroundRate;
        this.interval = interval;
        this.windowInterval = windowInterval;
        this.windowCount = windowCount;
        this.destroyDelay = destroyDelay;
        this.maxSessionTtl = maxSessionTtl;
        this.maxActiveSessions = maxActiveSessions;
    }

    public static WindowConfig fromJson(JSONObject obj, long defaultMaxSessionTtl, int defaultMaxActiveSessions) {
        if (obj == null) {
            return DEFAULT;
        }
        boolean enabled = obj.optBoolean("enable", false);
        int rate = obj.optInt("rate", 0);
        int foregroundRate = obj.optInt("f_rate", 0);
        int interval = obj.optInt("interval", 3000);
        int windowInterval = obj.optInt("window_interval", 1000);
        int windowCount = obj.optInt("window_count", 4);
        int destroyDelay = obj.optInt("destroy_delay", 2000);
        // Absent keys take the caller's TTL and session limit; if those arguments are
        // non-positive, the checks below still force 180000 and 16.
        long maxSessionTtl = obj.optLong("max_session_ttl", defaultMaxSessionTtl);
        int maxActiveSessions = obj.optInt("max_active_sessions", defaultMaxActiveSessions);

        if (windowInterval <= 0) {
            windowInterval = 1000;
        }
        if (windowCount <= 0) {
            windowCount = 4;
        }
        if (destroyDelay <= 0) {
            destroyDelay = 2000;
        }
        if (maxSessionTtl <= 0) {
            maxSessionTtl = 180_000;
        }
        if (maxActiveSessions <= 0) {
            maxActiveSessions = 16;
        }

        // No check touches interval, so it reaches the instance as read and isActive treats values
        // of 0 or below as off.
        return new WindowConfig(enabled, clampRate(rate), clampRate(foregroundRate),
                interval, windowInterval, windowCount, destroyDelay, maxSessionTtl, maxActiveSessions);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 采样率（0~10000）。 */
    public int getRate() {
        return rate;
    }

    /** f_rate 采样率（0~10000）。 */
    public int getForegroundRate() {
        return foregroundRate;
    }

    public boolean isActive() {
        // Example: enable true, rate 10000, f_rate 0 and interval 3000 give true; setting interval
        // to -1 gives false.
        return enabled && (rate > 0 || foregroundRate > 0) && interval > 0;
    }

    public int getInterval() {
        return interval;
    }

    public int getWindowInterval() {
        return windowInterval;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public int getDestroyDelay() {
        return destroyDelay;
    }

    public long getMaxSessionTtl() {
        return maxSessionTtl;
    }

    public int getMaxActiveSessions() {
        return maxActiveSessions;
    }

    private static int clampRate(int value) {
        // Example: 0 and -20 give 0, 9999 stays 9999, and 20000 gives 10000.
        if (value <= 0) {
            return 0;
        }
        return Math.min(value, 10000);
    }
}
