/*
 * Passes a fixed key, the value type "text" and a default sentence to CachedOrangeConfig, and
 * shares one instance through a nested holder class.
 */
package me.ele.pay.ui.config;

import me.ele.poster.config.CachedOrangeConfig;

public class NoPassConfig extends CachedOrangeConfig {
    private static final String configKey = "pay_android_alipay_nopass_text";
    private static final String valueType = "text";
    private static final String defaultText = "免密支付可用于单次支付订单金额小于等于200元。";


    private static final class NoPassConfigHolder {
        private static final NoPassConfig INSTANCE = new NoPassConfig();
    }

    /**
     * Only returns the holder's instance, which is built on first call; this method does no
     * syncing itself.
     */
    public static NoPassConfig syncFromOrange() {
        return NoPassConfigHolder.INSTANCE;
    }

    public NoPassConfig() {
        super(configKey, valueType, defaultText);
    }
}
