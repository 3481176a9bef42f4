/*
 * Keeps location correction switches and tuning values in a private SharedPreferences file, so
 * reads never go to remote config directly. When the hblocation Orange namespace updates, the
 * listener copies each value from LocationOrangeConfig into the file. The getters then read those
 * copies and fall back to their own literal defaults until a first update has written the key.
 * Every read and write goes through the application context, which must be available before any of
 * these methods run.
 */
package me.ele.hb.location.cwifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Map;

import me.ele.foundation.Application;
import me.ele.hb.location.config.LocationOrangeConfig;

/**
 * 定位修正相关的开关配置，Orange配置更新时缓存到SharedPreferences中
 */
public class CWifiConfig {

    /**
     * Name of the preferences file used by every write in the listener and by every getter;
     * renaming it leaves values already cached under the old name unread.
     */
    public static final String LOCATION_CONFIG_PREFS = "hb_location_switch_config";

    /**
     * Each update rewrites every cached key. For keys read with an explicit default, a value
     * missing remotely is stored as that default, for example an empty blacklist string.
     */
    public static void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[] {"hblocation"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String conigName, Map<String, String> update) {
                int amapCorrectDistance = LocationOrangeConfig.getAmapCorrectionDistance();
                // Each key gets its own edit and asynchronous apply, so a reader running during an
                // update can see a mix of old and new values.
                getPrefs().edit().putInt("amapCorrectionDistance", amapCorrectDistance).apply();

                boolean enableCwifiRectify = LocationOrangeConfig.isEnableCWifiRectify();
                getPrefs().edit().putBoolean("enableCWifiRectify", enableCwifiRectify).apply();

                boolean enableRuleHotUpdate = LocationOrangeConfig.isEnableRuleHotUpdate();
                getPrefs().edit().putBoolean("enableRuleHotUpdate", enableRuleHotUpdate).apply();

                boolean updateCWiFiRuleByDay = LocationOrangeConfig.isUpdateCWiFiRuleByDay();
                getPrefs().edit().putBoolean("updateCWiFiRuleByDay", updateCWiFiRuleByDay).apply();

                // Stored raw as the comma separated string; splitting happens in
                // getWifiAddrBlackList.
                String wifiAddrBlackList = LocationOrangeConfig.getStringOrDefault("hblocation", "wifiAddrBlackList", "");
                getPrefs().edit().putString("wifiAddrBlackList", wifiAddrBlackList).apply();

                // Kept as a string of minutes, so a non numeric value is stored as is; parsing and
                // conversion to milliseconds happen in getWifiCacheExpireTime.
                String wifiCacheExpireTime = LocationOrangeConfig.getStringOrDefault("hblocation", "wifiCacheExpireTime", "");
                getPrefs().edit().putString("wifiCacheExpireTime", wifiCacheExpireTime).apply();

                int wifiCacheMaxCount = LocationOrangeConfig.getWifiCacheMaxCount();
                getPrefs().edit().putInt("wifiCacheMaxCount", wifiCacheMaxCount).apply();

                int updateDelayTime = LocationOrangeConfig.getUpdateDelayTime();
                getPrefs().edit().putInt("updateDelayTime", updateDelayTime).apply();

                float lowerCorrectionThreshold = LocationOrangeConfig.getFloatOrDefault("hblocation", "lowerCorrectionThreshold", 0.5f);
                getPrefs().edit().putFloat("lowerCorrectionThreshold", lowerCorrectionThreshold).apply();

                boolean enableFile1Correction = LocationOrangeConfig.getBooleanOrDefault("hblocation", "enableFile1Correction", true);
                getPrefs().edit().putBoolean("enableFile1Correction", enableFile1Correction).apply();

                boolean enableFile2Correction = LocationOrangeConfig.getBooleanOrDefault("hblocation", "enableFile2Correction", true);
                getPrefs().edit().putBoolean("enableFile2Correction", enableFile2Correction).apply();

                // These four go through the save helpers, which read the Orange key of the same
                // name and pass the given literal as its default.
                saveBooleanDefault("enableCorrectDistance", true);
                // The two long values have no dedicated getter and are read back through getLong2
                // by key name.
                saveLongDefault("commonLocationTimeout", 25000L);
                saveLongDefault("commonLocationCacheTime", 180000L);
                saveBooleanDefault("enableSDKVersion", true);

                TLog.logi("CWiFiOrangeConfig", "onConfigUpdate", conigName + ": update");
            }
        }, true);
    }

    public static boolean isFile1CorrectionEnabled() {
        return getPrefs().getBoolean("enableFile1Correction", true);
    }

    public static boolean isFile2CorrectionEnabled() {
        return getPrefs().getBoolean("enableFile2Correction", true);
    }

    public static int getAmapCorrectionDistance() {
        // Returns 250 until an update has written the key.
        return getPrefs().getInt("amapCorrectionDistance", 250);
    }

    public static boolean isCWifiRectifyEnabled() {
        return getPrefs().getBoolean("enableCWifiRectify", true);
    }

    public static boolean isRuleHotUpdateEnabled() {
        return getPrefs().getBoolean("enableRuleHotUpdate", true);
    }

    public static boolean isUpdateCWiFiRuleByDay() {
        // Defaults to false, unlike the other switches read here, which default to true.
        return getPrefs().getBoolean("updateCWiFiRuleByDay", false);
    }

    /**
     * Returns null rather than an empty array when the stored string is empty or absent, so
     * callers must null check. Otherwise it splits on commas without trimming, so "a, b" gives "a"
     * and " b".
     */
    public static String[] getWifiAddrBlackList() {
        String str = getPrefs().getString("wifiAddrBlackList", "");
        if (!TextUtils.isEmpty(str)) {
            return str.split(",");
        }
        return null;
    }

    /**
     * 配置值单位为分钟，返回毫秒
     */
    public static long getWifiCacheExpireTime() {
        // Default of 525600 minutes, used when the key is missing, empty or not a valid long;
        // 525600 * 60 * 1000 gives 31536000000 ms.
        long time = 525600;
        String str = getPrefs().getString("wifiCacheExpireTime", "");
        if (!TextUtils.isEmpty(str)) {
            // Any parse failure is swallowed and keeps the default, so "30m" yields 31536000000 ms
            // while "30" yields 1800000 ms.
            try {
                time = Long.parseLong(str);
            } catch (Throwable e) {
            }
        }
        return time * 60 * 1000;
    }

    public static int getWifiCacheMaxCount() {
        return getPrefs().getInt("wifiCacheMaxCount", 40);
    }

    public static int getUpdateDelayTime() {
        return getPrefs().getInt("updateDelayTime", 10);
    }

    public static double getLowerCorrectionThreshold() {
        // Stored as a float and widened to double, so a stored 0.1f comes back as about
        // 0.10000000149 rather than exactly 0.1.
        return getPrefs().getFloat("lowerCorrectionThreshold", 0.5f);
    }

    public static boolean isCorrectDistanceEnabled() {
        // Reads the key written by saveBooleanDefault in the listener.
        return getBoolean2("enableCorrectDistance", true);
    }

    /**
     * Same values as the defaults stored for commonLocationTimeout and commonLocationCacheTime: 25
     * seconds and 3 minutes.
     */
    public static final long LOCATION_TIMEOUT_MS = 25000L;

    public static final long LOCATION_CACHE_TIME_MS = 180000L;

    public static boolean isSDKVersionEnabled() {
        return getBoolean2("enableSDKVersion", true);
    }

    /**
     * Looks up the file by name on every call; within a process Android hands back the same
     * instance for the same name.
     */
    private static SharedPreferences getPrefs() {
        return Application.getApplicationContext().getSharedPreferences(
            LOCATION_CONFIG_PREFS, Context.MODE_PRIVATE);
    }

    private static void saveBooleanDefault(String key, boolean defaultValue) {
        getPrefs().edit().putBoolean(key, LocationOrangeConfig.getBooleanOrDefault("hblocation", key, defaultValue)).apply();
    }

    /**
     * Generic reader usable for any boolean key in the same file.
     */
    public static boolean getBoolean2(String key, boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }

    private static void saveLongDefault(String key, long defaultValue) {
        getPrefs().edit().putLong(key, LocationOrangeConfig.getLongOrDefault("hblocation", key, defaultValue)).apply();
    }

    /**
     * Generic reader for long keys such as commonLocationTimeout; the default applies only until
     * the listener has stored the key.
     */
    public static long getLong2(String key, long defVal) {
        return getPrefs().getLong(key, defVal);
    }
}
