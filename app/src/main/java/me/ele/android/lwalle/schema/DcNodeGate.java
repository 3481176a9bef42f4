/*
 * Decides for each call whether a DCNode write goes ahead. The sample rate is read from
 * OrangeConfig on every call. A rate of 1.0 or more always passes and 0.0 or less never passes.
 * Between those, the call passes with that probability, judged by Math.random.
 */
package me.ele.android.lwalle.schema;

import com.taobao.orange.OrangeConfig;

import me.ele.android.lwalle.util.WalleLog;

/**
 * DCNode 采样开关。通过 Orange 配置下发，比例区间 0.0 ~ 1.0（含），默认 1.0（全量）。
 * <p>
 * 比例命中后 {@link #shouldSample()} 返回 true。
 */
public final class DcNodeGate {

    private static final String TAG = "DcNodeGate";

    private static final String CONFIG_GROUP = "LWalle";

    /**
     * 采样比例 key，取值区间 0.0 ~ 1.0（含）。
     */
    private static final String SAMPLE_KEY = "lwalleDcTableWriteSample";

    private static final double DEFAULT_SAMPLE = 1.0d;

    private DcNodeGate() {
    }

    /**
     * 判断本次调用是否应被采样（允许继续进入落库流程）。
     */
    static boolean shouldSample() {
        // Because the rate is re-read on every call, configuration changes take effect at once.
        // Example: with 0.25, roughly one call in four passes. 2.0 acts like 1.0, and -1 acts like
        // 0.
        double sample = readSampleRate();
        if (sample >= 1.0d) {
            return true;
        }
        if (sample <= 0.0d) {
            return false;
        }
        return Math.random() < sample;
    }

    /**
     * A missing or empty value gives 1.0. Surrounding whitespace is trimmed. An unparseable value
     * is logged and also falls back to 1.0.
     */
    private static double readSampleRate() {
        try {
            String raw = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, SAMPLE_KEY, null);
            if (raw == null || raw.length() == 0) {
                return DEFAULT_SAMPLE;
            }
            return Double.parseDouble(raw.trim());
        } catch (Throwable t) {
            WalleLog.warnThrowableMessage(TAG, t, "readSample failed, fallback to default");
            return DEFAULT_SAMPLE;
        }
    }
}
