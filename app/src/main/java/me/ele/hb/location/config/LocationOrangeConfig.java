/*
 * Static getters for the "hblocation" namespace that read straight from OrangeConfig on every
 * call, with no caching. Each typed helper hands Orange its default as text and parses the result,
 * returning the typed default when parsing fails. A few getters then reshape the value, either
 * splitting a list or converting minutes to milliseconds.
 */
package me.ele.hb.location.config;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

@Deprecated
public class LocationOrangeConfig {

    public static final String NAMESPACE = "hblocation";

    public static int getUploadCount() {
        return getIntOrDefault(NAMESPACE, "uploadCount", 50);
    }

    public static boolean isUploadResultByUT() {
        return getBooleanOrDefault(NAMESPACE, "uploadResultByUT", false);
    }

    /**
     * wifi结果的失效时间
     */
    public static long getWifiExpiration() {
        // The value is read as an int and widened to long, so a configured value beyond the int
        // range fails to parse and the 30000 default is used.
        return getIntOrDefault(NAMESPACE, "wifiExpiration", 30000);
    }

    public static boolean isEnableDebugLog() {
        return getBooleanOrDefault(NAMESPACE, "enableDebugLog", true);
    }

    public static double getCWiFiAccuracyRateThreshold() {
        return getDoubleOrDefault(NAMESPACE, "cWiFiAccuracyRateThreshold", 1.0);
    }

    public static boolean isEnableCWifiRectify() {
        return getBooleanOrDefault(NAMESPACE, "enableCWifiRectify", true);
    }

    public static boolean isEnableRuleHotUpdate() {
        return getBooleanOrDefault(NAMESPACE, "enableRuleHotUpdate", true);
    }

    public static boolean isUpdateCWiFiRuleByDay() {
        return getBooleanOrDefault(NAMESPACE, "updateCWiFiRuleByDay", false);
    }

    public static int getAmapCorrectionDistance() {
        return getIntOrDefault(NAMESPACE, "amapCorrectionDistance", 250);
    }

    public static String[] getWifiAddrBlackList() {
        String config = getStringOrDefault(NAMESPACE, "wifiAddrBlackList", "");
        if (!TextUtils.isEmpty(config)) {
            // The split does no trimming, so "a, b" yields "a" and " b"; an empty or absent value
            // returns null rather than an empty array.
            return config.split(",");
        } else {
            return null;
        }
    }

    /**
     * 配置单位为分钟，返回毫秒
     */
    public static long getWifiCacheExpireTime() {
        // The default of 525600 minutes (365 days) becomes 525600 * 60 * 1000 = 31,536,000,000 ms;
        // unparseable text keeps that default.
        long time = 525600;
        String config = getStringOrDefault(NAMESPACE, "wifiCacheExpireTime", "");
        if (!TextUtils.isEmpty(config)) {
            try {
                time = Long.parseLong(config);
            } catch (Throwable tx) {

            }
        }
        return time * 60 * 1000;
    }

    public static int getWifiCacheMaxCount() {
        return getIntOrDefault(NAMESPACE, "wifiCacheMaxCount", 40);
    }

    public static int getUpdateDelayTime() {
        return getIntOrDefault(NAMESPACE, "updateDelayTime", 10);
    }

    public static boolean getBooleanOrDefault(String namespace, String key, boolean defaultValue) {
        String config = getStringOrDefault(namespace, key, String.valueOf(defaultValue));
        try {
            // Boolean.parseBoolean returns false for anything but "true" in any case, so "1" reads
            // as false here, unlike readBoolean in AbstractConfigReader.
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getIntOrDefault(String namespace, String key, int defaultValue) {
        // The default goes to Orange as text, for example "50", and parses back to the same number
        // if Orange returns it for a missing key.
        String config = getStringOrDefault(namespace, key, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(config);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLongOrDefault(String namespace, String key, long defaultValue) {
        String config = getStringOrDefault(namespace, key, String.valueOf(defaultValue));
        try {
            return Long.parseLong(config);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDoubleOrDefault(String namespace, String key, double defaultValue) {
        String config = getStringOrDefault(namespace, key, String.valueOf(defaultValue));
        try {
            return Double.parseDouble(config);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloatOrDefault(String namespace, String key, float defaultValue) {
        String config = getStringOrDefault(namespace, key, String.valueOf(defaultValue));
        try {
            return Float.parseFloat(config);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getStringOrDefault(String namespace, String key, String defaultValue) {
        // Every helper funnels through here, and its caller parses whatever Orange returns, the
        // default included.
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }
}
