/*
 * Reads location tuning values from the "hblocation" group of Orange remote configuration. Each
 * typed getter asks getString for the key with its default rendered as text, then parses the
 * result, falling back to the default when parsing throws. The named accessors fix each key and
 * default. A few add their own post-processing, such as splitting a comma list or converting
 * minutes to milliseconds.
 */
package me.ele.hb.location.config;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

/**
 * 定位配置
 */

@Deprecated
public class HBLocationConfig {
    public static final String CONFIG_GROUP = "hblocation";

    public static int getUploadCount() {
        return getInt(CONFIG_GROUP, "uploadCount", 50);
    }

    public static boolean isUploadResultByUT() {
        return getBoolean(CONFIG_GROUP, "uploadResultByUT", false);
    }

    public static long getWifiExpiration() {
        return getInt(CONFIG_GROUP, "wifiExpiration", 30 * 1000);
    }

    public static boolean isEnableDebugLog() {
        return getBoolean(CONFIG_GROUP, "enableDebugLog", true);
    }

    public static double getCWiFiAccuracyRateThreshold() {
        return getDouble(CONFIG_GROUP, "cWiFiAccuracyRateThreshold", 1);
    }

    public static boolean isEnableCWifiRectify() {
        return getBoolean(CONFIG_GROUP, "enableCWifiRectify", true);
    }

    public static boolean isEnableRuleHotUpdate() {
        return getBoolean(CONFIG_GROUP, "enableRuleHotUpdate", true);
    }

    public static boolean isUpdateCWiFiRuleByDay() {
        return getBoolean(CONFIG_GROUP, "updateCWiFiRuleByDay", false);
    }

    /**
     * 修正定位点的距离
     */
    public static int getAmapCorrectionDistance() {
        return getInt(CONFIG_GROUP, "amapCorrectionDistance", 250);
    }

    /**
     * 获取wifi地址黑名单,以逗号分隔
     */
    public static String[] getWifiAddrBlackList() {
        // An empty or absent value gives null rather than an empty array. Otherwise items are
        // split on commas without trimming, so "a, b" yields "a" and " b".
        String wifiBlackList = getString(CONFIG_GROUP, "wifiAddrBlackList", "");
        if (!TextUtils.isEmpty(wifiBlackList)) {
            return wifiBlackList.split(",");
        } else {
            return null;
        }
    }

    /**
     * wifi地址缓存过期时间(毫秒),配置单位为分钟,默认365天
     */
    public static long getWifiCacheExpireTime() {
        // The default is 525600 minutes, that is 365 days.
        long defaultValue =  60 * 24 * 365;
        long time = defaultValue;
        String wifiCacheExpireTime = getString(CONFIG_GROUP, "wifiCacheExpireTime", "");
        if (!TextUtils.isEmpty(wifiCacheExpireTime)) {
            try {
                // A value that is not a whole number leaves the default in place.
                time = Long.parseLong(wifiCacheExpireTime);
            } catch (Throwable throwable) {
            }
        }
        // Converts minutes to milliseconds: a configured "30" gives 60 × 30 × 1000 = 1,800,000,
        // and the default gives 31,536,000,000.
        return 60L * time * 1000L;
    }

    /**
     * wifi地址缓存最大数目
     */
    public static int getWifiCacheMaxCount() {
        int defaultValue = 40;
        return getInt(CONFIG_GROUP, "wifiCacheMaxCount", defaultValue);
    }

    /**
     * 更新延迟时间,默认10
     */
    public static int getUpdateDelayTime() {
        int defaultValue = 10;
        return getInt(CONFIG_GROUP, "updateDelayTime", defaultValue);
    }

    public static boolean getBoolean(String configGroup, String key, boolean defValue) {
        String b = getString(configGroup, key, String.valueOf(defValue));
        try {
            // Boolean.parseBoolean does not throw. Any text other than "true", ignoring case,
            // yields false, so a malformed value reads as false rather than as defValue.
            return Boolean.parseBoolean(b);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static int getInt(String configGroup, String key, int defValue) {
        String b = getString(configGroup, key, String.valueOf(defValue));
        try {
            // Non-integer text such as "1.5" or an empty string makes parseInt throw, so defValue
            // is returned.
            return Integer.parseInt(b);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static long getLong(String configGroup, String key, long defValue) {
        String b = getString(configGroup, key, String.valueOf(defValue));
        try {
            return Long.parseLong(b);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static double getDouble(String configGroup, String key, double defValue) {
        // The default is passed as text, so 1 becomes "1.0", which parses back to the same value
        // when the key is absent.
        String b = getString(configGroup, key, String.valueOf(defValue));
        try {
            return Double.parseDouble(b);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static float getFloat(String configGroup, String key, float defValue) {
        String b = getString(configGroup, key, String.valueOf(defValue));
        try {
            return Float.parseFloat(b);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static String getString(String configGroup, String key, String defValue) {
        return OrangeConfig.getInstance().getConfig(configGroup, key, defValue);
    }
}
