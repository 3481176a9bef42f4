/*
 * Feature switches and config maps, each read from AbTestHelper with a fixed experiment key and
 * field, so callers never handle the keys themselves.
 */
package me.ele.android.wm_framework.utils;

import java.util.Map;

import me.ele.base.utils.AbTestHelper;

public class FeatureFlags {

    public static boolean isRebuyXaasEnabled() {
        return AbTestHelper.isTargetValueNew("android_rebuy_xaas", "enable", "0", "1");
    }

    /**
     * Returns the "cartTransmit" value under "android_rebuy_xaas" only when it is a Map; any other
     * type, or a missing value, gives null, so callers must null-check.
     */
    public static Map getCartTransmitConfig() {
        Object obj = AbTestHelper.getActivatedValueNew("android_rebuy_xaas", "cartTransmit", null);
        if (obj instanceof Map) {
            return (Map) obj;
        }
        return null;
    }

    /**
     * Same rule as getCartTransmitConfig, for the "cartTransmitToBooking" field: a non-Map or
     * missing value gives null.
     */
    public static Map getCartTransmitToBookingConfig() {
        Object obj = AbTestHelper.getActivatedValueNew("android_rebuy_xaas", "cartTransmitToBooking", null);
        if (obj instanceof Map) {
            return (Map) obj;
        }
        return null;
    }

    public static boolean isCartImageDownloadEnabled() {
        return AbTestHelper.isTargetValueNew("android_cart_image_use_download", "enable", "1", "1");
    }

    public static boolean isPerfImproveEnabled() {
        return AbTestHelper.isTargetValueNew("android_perf_improve_v1110x", "enable", "0", "1");
    }

    public static boolean isCartToFloatEnabled() {
        return AbTestHelper.isTargetValueNew("enableCartToFloatParam", "enable", "1", "1");
    }
}
