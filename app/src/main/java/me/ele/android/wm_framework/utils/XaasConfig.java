/*
 * Reads on/off experiment switches and map-valued settings from ExperimentHelper for the rebuy and
 * remote-cart features.
 */
package me.ele.android.wm_framework.utils;

import java.util.Map;

import me.ele.base.utils.ExperimentHelper;

public class XaasConfig {

    public static boolean isRebuyEnabled() {
        return ExperimentHelper.isExperimentValueEqualsNew("android_rebuy_xaas", "enable", "0", "1");
    }

    public static boolean isCartRemoteEnabled() {
        return ExperimentHelper.isExperimentValueEqualsNew("android_cart_use_remote", "enable", "0", "1");
    }

    /**
     * Returns the configured value only when it is a Map; an absent or differently typed value,
     * including the null default, gives null, so callers must null-check.
     */
    public static Map getCartTransmit() {
        Object experimentValue = ExperimentHelper.getExperimentValueNew("android_rebuy_xaas", "cartTransmit", null);
        if (experimentValue instanceof Map) {
            return (Map) experimentValue;
        }
        return null;
    }

    /**
     * Follows the same rule as getCartTransmit, but for the cartTransmitToBooking key.
     */
    public static Map getCartTransmitToBooking() {
        Object experimentValue = ExperimentHelper.getExperimentValueNew("android_rebuy_xaas", "cartTransmitToBooking", null);
        if (experimentValue instanceof Map) {
            return (Map) experimentValue;
        }
        return null;
    }
}
