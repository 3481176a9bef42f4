package com.alibaba.triver.kit.api.orange;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

/**
 * The shop container's switches, read like {@link TROrangeController}'s from the
 * "triver_common_config" settings group under the switch's own name. A switch that is not set is
 * off; a number that is not set has the default below; a list that is not set is empty.
 */
public class TBShopOrangeController {
    private static final String TAG = "TBShopOrangeController";
    private static final String GROUP = "triver_common_config";

    private static String config(String name) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        return proxy == null ? null : proxy.getConfigsByGroupAndName(GROUP, name, null);
    }

    private static boolean flag(String name) {
        return "true".equalsIgnoreCase(config(name));
    }

    private static long number(String name, long defaultValue) {
        String value = config(name);
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            RVLogger.e(TAG, name + " is no number: " + value, e);
            return defaultValue;
        }
    }

    private static JSONArray list(String name) {
        String value = config(name);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray array = JSONArray.parseArray(value);
                if (array != null) return array;
            } catch (Exception e) {
                RVLogger.e(TAG, name + " json parse error", e);
            }
        }
        return new JSONArray();
    }

    /**
     * Seconds for a device level (0 top, 1 medium, 2 bottom): the setting is either one number for
     * all levels or a JSON array with one number a level.
     */
    private static long byDeviceLevel(String name, int deviceLevel, long defaultValue) {
        String value = config(name);
        if (value != null && value.trim().startsWith("[")) {
            JSONArray array = list(name);
            try {
                return deviceLevel >= 0 && deviceLevel < array.size() ? array.getLongValue(deviceLevel) : defaultValue;
            } catch (Exception e) {
                RVLogger.e(TAG, name + " is no number list: " + value, e);
                return defaultValue;
            }
        }
        return number(name, defaultValue);
    }

    public static boolean changeCanPushQuickChat() { return flag("changeCanPushQuickChat"); }

    /** Server-side rendering for this app: on when switched on for all apps or the app is listed. */
    public static boolean enableNSR(App app) {
        if (!flag("enableNSR")) return false;
        JSONArray apps = list("nsrAppIds");
        return apps.isEmpty() || apps.contains("*") || (app != null && apps.contains(app.getAppId()));
    }

    public static boolean enableTemplateSnapshotJs() { return flag("enableTemplateSnapshotJs"); }

    /** How many 50 ms polls a template snapshot waits for the shop data. */
    public static int getTemplateShopFetchRetryCount() { return (int) number("templateShopFetchRetryCount", 10); }

    public static long getResourceTimeOutDowngradeWeexShopDuration(int deviceLevel) {
        return byDeviceLevel("resourceTimeOutDowngradeWeexShopDuration", deviceLevel, 8);
    }

    public static long getRuntimeTimeOutDowngradeWeexShopDuration(int deviceLevel) {
        return byDeviceLevel("runtimeTimeOutDowngradeWeexShopDuration", deviceLevel, 8);
    }

    public static boolean shopCanDowngrade() { return flag("shopCanDowngrade"); }

    public static String getDowngradeShopUrl() { return config("downgradeShopUrl"); }

    public static long getShopPageDataAndWeexModuleCacheTimeByMinute() {
        return number("shopPageDataAndWeexModuleCacheTimeByMinute", 10);
    }

    public static boolean openMtopShopFetchCache() { return flag("openMtopShopFetchCache"); }

    public static long getShopFetchCacheTimeByMinute() { return number("shopFetchCacheTimeByMinute", 10); }

    /** URL parameters whose values key the shop fetch cache; empty keys it by the whole URL. */
    public static JSONArray getShopUrlHashParam() { return list("shopUrlHashParam"); }

    public static boolean isComponentJsPreRelease() { return flag("isComponentJsPreRelease"); }
}
