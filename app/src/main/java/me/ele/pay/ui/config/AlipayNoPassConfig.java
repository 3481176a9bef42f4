/*
 * Supplies one shared, lazily created text config entry by passing a fixed key, type and text to
 * the parent constructor.
 */
package me.ele.pay.ui.config;

import me.ele.config.orange.CachedOrangeConfig;

public class AlipayNoPassConfig extends CachedOrangeConfig {

    private final static String configKey = "pay_android_alipay_nopass_text";
    private final static String configType = "text";
    private final static String description = "免密支付可用于单次支付订单金额小于等于200元。";

    /**
     * Fetches nothing itself; returns the holder's instance, built on first call.
     */
    public static AlipayNoPassConfig syncFromOrange() {
        return InstanceHolder.INSTANCE;
    }

    public AlipayNoPassConfig() {
        super(configKey, configType, description);
    }

    private static final class InstanceHolder {
        private static final AlipayNoPassConfig INSTANCE = new AlipayNoPassConfig();
    }
}
