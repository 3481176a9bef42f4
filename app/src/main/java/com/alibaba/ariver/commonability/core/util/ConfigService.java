/*
 * Reads values from the RVConfigService found through RVProxy and falls back to the caller's
 * default whenever the service is absent, a value is malformed or a call throws. One family looks
 * up a key directly. The other parses a JSON config that maps result strings to arrays of ids and
 * returns the key whose array matches a given value. The boolean and int variants of each family
 * call the matching string lookup and then check the text.
 */
package com.alibaba.ariver.commonability.core.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

public class ConfigService {

    private static final String TAG = "CommonAbility#ConfigService";

    public static String getString(String key, String defaultValue) {
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            if (configService == null) return defaultValue;
            return configService.getConfig(key, defaultValue);
        } catch (Exception e) {
            RVLogger.e(TAG, "getString:" + key, e);
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            String valStr = getString(key, String.valueOf(defaultValue));
            // Only the exact strings "true" and "false" count; "TRUE" or "1" yield the default
            // rather than false.
            if (!TextUtils.equals(valStr, "true") && !TextUtils.equals(valStr, "false")) {
                return defaultValue;
            }
            return Boolean.parseBoolean(valStr);
        } catch (Exception e) {
            RVLogger.e(TAG, "getBoolean:" + key, e);
        }
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        try {
            String valStr = getString(key, String.valueOf(defaultValue));
            // Digits only, so a negative value such as "-5" returns the default; a digit string
            // too large for int makes parseInt throw, which is logged and also returns the
            // default.
            if (!TextUtils.isDigitsOnly(valStr)) {
                return defaultValue;
            }
            return Integer.parseInt(valStr);
        } catch (Exception e) {
            RVLogger.e(TAG, "getInt:" + key, e);
        }
        return defaultValue;
    }

    /**
     * Expects configName to hold JSON like {"50":["app1"],"100":["all"]}; for value "app1" the
     * loop returns "50" when it reaches that key, and a key whose array holds "all" matches every
     * value. The first match in keySet iteration order wins, and a null or empty value skips the
     * lookup and returns def.
     */
    public static String getString(String value, String configName, String def) {
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            if (configService != null && !TextUtils.isEmpty(value)) {
                String appIdsConfig = configService.getConfig(configName, "");
                if (TextUtils.isEmpty(appIdsConfig)) {
                    return def;
                }
                JSONObject view = JSON.parseObject(appIdsConfig);
                Set<String> percentSet = view.keySet();
                if (percentSet.isEmpty()) {
                    return def;
                }
                for (String percent : percentSet) {
                    JSONArray appIds = view.getJSONArray(percent);
                    // If getJSONArray yields null for a key, the exception thrown here is caught
                    // below and def is returned.
                    if (!appIds.isEmpty() && (appIds.contains(value) || appIds.contains("all"))) {
                        return percent;
                    }
                }
            }
            return def;
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            return def;
        }
    }

    public static boolean getBoolean(String value, String configName, boolean defaultValue) {
        try {
            String valStr = getString(value, configName, String.valueOf(defaultValue));
            if (!TextUtils.equals(valStr, "true") && !TextUtils.equals(valStr, "false")) {
                return defaultValue;
            }
            return Boolean.parseBoolean(valStr);
        } catch (Exception e) {
            RVLogger.e(TAG, "getBoolean:" + configName, e);
        }
        return defaultValue;
    }

    public static int getInt(String value, String configName, int defaultValue) {
        try {
            String valStr = getString(value, configName, String.valueOf(defaultValue));
            if (!TextUtils.isDigitsOnly(valStr)) {
                return defaultValue;
            }
            return Integer.parseInt(valStr);
        } catch (Exception e) {
            RVLogger.e(TAG, "getInt:" + configName, e);
        }
        return defaultValue;
    }

}
