/*
 * Parses session-monitoring settings from a JSON node into an immutable object whose public final
 * fields are also exposed through getters. fromJson takes each key with a fallback and swaps
 * non-positive window interval, window count, destroy delay, TTL and session-limit values for
 * 1000, 4, 8000, 180000 and 16. It clamps both sampling rates to 0..10000 and builds the instance;
 * a null node yields DEFAULT. isActive is the one check that combines the switch, the rates and
 * interval.
 */
package com.lorradex.jankwatch;


import org.json.JSONObject;

@com.lorradex.annotation.VersionInfo(version = {0, 1, 1100, 23})
public final class SessionConfig {

    // DEFAULT uses a 60000 interval and an 8000 destroy delay, and is inactive because enabled is
    // false and both rates are 0.
    public static final SessionConfig DEFAULT = new SessionConfig(
            false, 0, 0, 60_000, 1000, 4, 8000, 180_000, 16);

    public final boolean enabled;
    public final int rate;
    public final int foregroundRate;
    public final int interval;
    public final int windowInterval;
    public final int windowCount;
    public final int destroyDelay;
    public final long maxSessionTtl;
    public final int maxActiveSessions;

    private SessionConfig(boolean enabled, int rate, int foregroundRate, int interval, int windowInterval,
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

    // The two default arguments are used only when their keys are absent; a null node ignores them
    // and returns DEFAULT with 180000 and 16.
    public static SessionConfig fromJson(JSONObject obj, long defaultMaxSessionTtl, int defaultMaxActiveSessions) {
        if (obj == null) {
            return DEFAULT;
        }
        boolean enabled = obj.optBoolean("enable", false);
        int rate = obj.optInt("rate", 0);
        int foregroundRate = obj.optInt("f_rate", 0);
        int interval = obj.optInt("interval", 60_000);
        int windowInterval = obj.optInt("window_interval", 1000);
        int windowCount = obj.optInt("window_count", 4);
        int destroyDelay = obj.optInt("destroy_delay", 8000);
        long maxSessionTtl = obj.optLong("max_session_ttl", defaultMaxSessionTtl);
        int maxActiveSessions = obj.optInt("max_active_sessions", defaultMaxActiveSessions);

        // interval gets no fallback here, so a non-positive interval passes through unchanged and
        // makes isActive return false.
        if (windowInterval <= 0) {
            windowInterval = 1000;
        }
        if (windowCount <= 0) {
            windowCount = 4;
        }
        if (destroyDelay <= 0) {
            destroyDelay = 8000;
        }
        if (maxSessionTtl <= 0) {
            maxSessionTtl = 180_000;
        }
        if (maxActiveSessions <= 0) {
            maxActiveSessions = 16;
        }

        return new SessionConfig(enabled, clampRate(rate), clampRate(foregroundRate),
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
        // Example: enable true, rate 0, f_rate 200 and interval 60000 yield true; enable true with
        // both rates 0 yields false whatever the interval.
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
        // Rates run from 0 to 10000: 15000 becomes 10000 and -1 becomes 0.
        if (value <= 0) {
            return 0;
        }
        return Math.min(value, 10000);
    }
}
