/*
 * Same holder pattern as the no-pass config, but the third parent-constructor argument is a fixed
 * partner id string.
 */
package me.ele.pay.ui.config;

import me.ele.config.orange.CachedOrangeConfig;

public class PennyPartnerConfig extends CachedOrangeConfig {

    private final static String configKey = "pay_android_penny_partner_id";
    private final static String configType = "text";
    private final static String partnerId = "111010";


    public static PennyPartnerConfig syncFromOrange() {
        return InstanceHolder.INSTANCE;
    }

    public PennyPartnerConfig() {
        super(configKey, configType, partnerId);
    }

    /**
     * The JVM initialises this holder on first access, creating the instance once, lazily, without
     * explicit locking.
     */
    private static final class InstanceHolder {
        private static final PennyPartnerConfig INSTANCE = new PennyPartnerConfig();
    }
}
