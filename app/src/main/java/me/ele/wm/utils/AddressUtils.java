package me.ele.wm.utils;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import me.ele.service.address2.AddressSuggestion;
import me.ele.service.address2.Poi2;

/**
 * Address switches of the shop and checkout pages, and small address helpers.
 */
public final class AddressUtils {

    private static final String NAMESPACE = "android_wm_address";

    public interface AddressCallback {
        void onSuccess(Poi2 poi);

        void onError(String errorInfo);
    }

    private AddressUtils() {
    }

    private static boolean isOn(String key, String defaultValue) {
        return "1".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, key, defaultValue));
    }

    public static boolean isNewAddressEnabled() {
        return isOn("newAddressEnable", "1");
    }

    public static boolean isCollectDisabled() {
        return isOn("collectDisable", "0");
    }

    public static boolean isAddressServiceEnabled() {
        return isOn("addressServiceEnable", "1");
    }

    /**
     * Two suggestions are the same address when both are null, or when their address, name and
     * accuracy match.
     */
    public static boolean isSameAddress(AddressSuggestion a, AddressSuggestion b) {
        if (a == null || b == null) {
            return a == b;
        }
        return TextUtils.equals(a.getAddress(), b.getAddress())
                && TextUtils.equals(a.getName(), b.getName())
                && a.isInaccurate() == b.isInaccurate();
    }

    /**
     * Gives the place at a coordinate; a coordinate out of range is an error.
     */
    public static void fetchPoiByLocation(double longitude, double latitude, AddressCallback callback) {
        if (callback == null) {
            return;
        }
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180
                || (latitude == -1 && longitude == -1)) {
            callback.onError("定位信息无效");
            return;
        }
        Poi2 poi = new Poi2();
        poi.setLatitude(latitude);
        poi.setLongitude(longitude);
        callback.onSuccess(poi);
    }
}
