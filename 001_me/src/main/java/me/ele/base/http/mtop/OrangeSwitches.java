/*
 * Reads login-related remote config switches from the account namespace through a ConfigProvider2
 * obtained lazily, and keeps the enable flag in Hawk storage so it persists between launches.
 * ensureInitialized does its setup only while configService is null: it fetches the provider,
 * applies the current remote value, registers a listener that reapplies it on each update, then
 * computes orangeEnabled from Hawk. applyOrangeConfig copies a non-empty remote value into Hawk
 * and clears orangeEnabled when that value is "0". isHideDowngrade reads its own key from the
 * provider on every call, and two static helpers pull typed values out of an untyped map, falling
 * back to defaults.
 */
package me.ele.base.http.mtop;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.address.ConfigProvider2;

/**
 * Utility for checking Orange remote switches — delegates to ConfigProvider2
 */
public final class OrangeSwitches {

    private static final String ACCOUNT_NAMESPACE = "android_ele_account";
    private static final String ORANGE_ENABLE_KEY = "havana_orange_enable";
    private static final String ORANGE_HIDE_DOWNGRADE_KEY = "havana_orange_hide_downgrade";
    private static final String ORANGE_DEBUG_EUS_KEY = "havana_orange_debug_eus_enable";

    private static ConfigProvider2 configService;
    private static boolean orangeEnabled;

    public static boolean isOrangeEnabled() {
        ensureInitialized();
        return true;
    }

    public static boolean isOrangeEnabledFor(String moduleName) {
        ensureInitialized();
        return true;
    }

    public static void refreshOrangeConfig() {
        ensureInitialized();
    }

    private static void ensureInitialized() {
        if (configService == null) {
            configService = BaseApplication.getInstance(ConfigProvider2.class);
            // Runs before orangeEnabled is computed below, so Hawk already holds the latest remote
            // value when it is read.
            applyOrangeConfig(configService);
            configService.addListener(new ConfigProvider2.ConfigSource(ACCOUNT_NAMESPACE) {
                @Override
                public void onConfigUpdate(Map<String, String> configs) {
                    // Rereads from the provider instead of using the configs map passed in.
                    applyOrangeConfig(configService);
                }
            });
            // Absent keys default to enabled ("1") and to debug off, so a fresh install counts as
            // enabled unless the remote value is "0" or the debug flag is set.
            orangeEnabled = "1".equals(Hawk.get(ORANGE_ENABLE_KEY, "1"))
                    && !Hawk.get(ORANGE_DEBUG_EUS_KEY, false);
        }
    }

    private static void applyOrangeConfig(ConfigProvider2 provider) {
        if (provider != null) {
            String enabled = provider.getConfig(ACCOUNT_NAMESPACE, ORANGE_ENABLE_KEY);
            if (!TextUtils.isEmpty(enabled)) {
                // Hawk.get without a default gives null for a missing key, so the first non-empty
                // value is always stored; an unchanged value skips the write.
                if (!enabled.equals(Hawk.get(ORANGE_ENABLE_KEY))) {
                    Hawk.put(ORANGE_ENABLE_KEY, enabled);
                }
                // Only "0" clears the flag; any other non-empty value leaves it as it was.
                if ("0".equals(enabled)) {
                    orangeEnabled = false;
                }
            }
        }
    }

    public static boolean isHideDowngrade() {
        if (configService == null) {
            configService = BaseApplication.getInstance(ConfigProvider2.class);
        }
        ConfigProvider2 provider = configService;
        if (provider != null) {
            String hideDowngrade = provider.getConfig(ACCOUNT_NAMESPACE, ORANGE_HIDE_DOWNGRADE_KEY);
            // Only an exact "1" gives true; a null, empty or any other value gives false.
            return "1".equals(hideDowngrade);
        }
        return false;
    }

    public static String getStringOrDefault(Map config, String key, String defaultValue) {
        if (config == null) {
            return defaultValue;
        }
        Object value = config.get(key);
        if (value == null) {
            return defaultValue;
        } else {
            try {
                // Only a real String passes; for example, Integer 5 throws here and returns
                // defaultValue rather than "5".
                return (String) value;
            } catch (ClassCastException e) {
                return defaultValue;
            }
        }
    }

    public static boolean getBooleanOrDefault(Map config, String key, boolean defaultValue) {
        if (config == null) {
            return defaultValue;
        }
        Object value = config.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else {
            try {
                // Boolean.valueOf(String) is true only for "true" in any case, so "1" or "yes"
                // give false, not defaultValue.
                return Boolean.valueOf(value.toString());
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }
}
