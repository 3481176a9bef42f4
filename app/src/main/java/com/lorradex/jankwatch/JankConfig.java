/*
 * Holds an immutable set of jank-detection settings parsed from a JSON node. fromJson reads each
 * key with a built-in fallback and replaces non-positive window, delay, threshold, TTL and
 * session-limit values with fixed defaults. It then squeezes both sampling rates into 0..10000
 * through clampRate and hands everything to the private constructor. A null node yields DEFAULT,
 * so fromJson never returns null. Every field is public and final and the getters just expose
 * them, while isActive combines the switch, the two rates and interval into one gate.
 */
package com.lorradex.jankwatch;


import org.json.JSONObject;

/**
 * 卡顿检测配置，额外包含 jank_interval 判定阈值。
 */
@com.lorradex.annotation.VersionInfo(version = {0, 1, 1100, 57})
public final class JankConfig {

    // Arguments follow the constructor order; with enabled false and both rates 0, isActive is
    // false for DEFAULT, and its interval is 3000 with jankInterval 100.
    public static final JankConfig DEFAULT = new JankConfig(
            false, 0, 0, 3000, 500, 2, 2000, 100, 180000L, 16);

    public final boolean enabled;
    public final int rate;
    public final int foregroundRate;
    public final int interval;
    public final int windowInterval;
    public final int windowCount;
    public final int destroyDelay;
    public final int jankInterval;
    public final long maxSessionTtl;
    public final int maxActiveSessions;

    private JankConfig(boolean enabled, int rate, int foregroundRate, int interval, int windowInterval,
                       int windowCount, int destroyDelay, int jankInterval,
                       long maxSessionTtl, int maxActiveSessions) {
        this.enabled = enabled;
        this.rate = rate;
        this.foregroundRate = foregroundRate;
        this.interval = interval;
        this.windowInterval = windowInterval;
        this.windowCount = windowCount;
        this.destroyDelay = destroyDelay;
        this.jankInterval = jankInterval;
        this.maxSessionTtl = maxSessionTtl;
        this.maxActiveSessions = maxActiveSessions;
    }

    /**
     * 解析配置节点；部分字段非正时回退到默认值，采样率规整到 0~10000。
     *
     * @param obj 配置节点，为 null 时返回 DEFAULT
     * @param defaultMaxSessionTtl 默认的最大会话存活时间
     * @param defaultMaxActiveSessions 默认的最大活跃会话数
     */
    public static JankConfig fromJson(JSONObject obj, long defaultMaxSessionTtl,
                                      int defaultMaxActiveSessions) {
        // A null node returns DEFAULT, which carries 180000 and 16 rather than the two
        // caller-supplied defaults, so those arguments only matter when a node is present.
        if (obj == null) {
            return DEFAULT;
        }
        boolean enabled = obj.optBoolean("enable", false);
        int rate = obj.optInt("rate", 0);
        int foregroundRate = obj.optInt("f_rate", 0);
        int interval = obj.optInt("interval", 3000);
        int windowInterval = obj.optInt("window_interval", 500);
        int windowCount = obj.optInt("window_count", 2);
        int destroyDelay = obj.optInt("destroy_delay", 2000);
        int jankInterval = obj.optInt("jank_interval", 100);
        // The caller's defaults apply only when the key is absent; a non-positive result, for
        // example a defaultMaxSessionTtl of 0 with no key, is replaced by 180000 further down.
        long maxSessionTtl = obj.optLong("max_session_ttl", defaultMaxSessionTtl);
        int maxActiveSessions = obj.optInt("max_active_sessions", defaultMaxActiveSessions);

        // interval gets no fallback in this block, so a value of 0 or below is kept as read and is
        // only caught later by isActive.
        if (windowInterval <= 0) {
            windowInterval = 500;
        }
        if (windowCount <= 0) {
            windowCount = 2;
        }
        if (destroyDelay <= 0) {
            destroyDelay = 2000;
        }
        if (jankInterval <= 0) {
            jankInterval = 100;
        }
        if (maxSessionTtl <= 0) {
            maxSessionTtl = 180000L;
        }
        if (maxActiveSessions <= 0) {
            maxActiveSessions = 16;
        }

        // Rates are clamped last, so a rate of 12000 becomes 10000 and an f_rate of -5 becomes 0
        // before the instance is built.
        return new JankConfig(enabled, clampRate(rate), clampRate(foregroundRate),
                interval, windowInterval, windowCount, destroyDelay, jankInterval,
                maxSessionTtl, maxActiveSessions);
    }

    /**
     * 配置是否启用。
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 采样率（0~10000）。
     */
    public int getRate() {
        return rate;
    }

    /**
     * f_rate 采样率（0~10000）。
     */
    public int getForegroundRate() {
        return foregroundRate;
    }

    /**
     * 是否有效：总开关打开且至少有一个采样率大于 0、interval 大于 0。
     */
    public boolean isActive() {
        // Either rate alone is enough: enable true, rate 0, f_rate 50 and interval 3000 give true,
        // while the same values with interval 0 give false.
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

    /**
     * Jank 判定阈值。
     */
    public int getJankInterval() {
        return jankInterval;
    }

    public long getMaxSessionTtl() {
        return maxSessionTtl;
    }

    public int getMaxActiveSessions() {
        return maxActiveSessions;
    }

    /** 把 [value] 规整到 `[0, 10000]` 区间，负数当作 0。 */
    private static int clampRate(int value) {
        // Zero and negative inputs both map to 0, and anything above 10000 is capped, so stored
        // rates always stay inside 0..10000.
        if (value <= 0) {
            return 0;
        }
        return Math.min(value, 10000);
    }
}
