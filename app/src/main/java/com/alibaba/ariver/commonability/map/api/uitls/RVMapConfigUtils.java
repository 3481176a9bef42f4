/*
 * Static readers that turn values from the RVConfigService held in MapSDKProxyPool into typed
 * results with fallbacks. Plain string values come through getConfig, which uses the service's
 * process cache; JSON object and array values come from the service's JSON getters. When no
 * service is present, the readers return their default, null or false. The JSON object readers try
 * the given key first, then a "default" key, then the caller's default.
 */
package com.alibaba.ariver.commonability.map.api.uitls;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RVMapConfigUtils {

    private static final String FALSE_INT_STRING = "0";
    private static final String TRUE_INT_STRING = "1";

    public static boolean getConfigBooleanOfJSONObject(String pointName, String keyName, boolean defaultValue) {
        boolean value = defaultValue;
        JSONObject configObj = getConfigJSONObject(pointName);
        // -1 means not found, so a stored -1 also counts as missing. Example: with
        // {"a":1,"default":0}, key "a" gives true and key "b" falls back to "default" and gives
        // false. An empty object returns defaultValue. Only 1 means true, so a value of 2 gives
        // false.
        int actualValue = -1;
        if (configObj != null) {
            if (!TextUtils.isEmpty(keyName)) {
                actualValue = JSONUtils.getInt(configObj, keyName, -1);
            }
            if (actualValue == -1) {
                actualValue = JSONUtils.getInt(configObj, "default", -1);
            }
        }
        if (actualValue != -1) {
            value = actualValue == 1;
        }
        return value;
    }

    public static int getConfigIntOfJSONObject(String pointName, String keyName, int defaultValue) {
        // Integer.MIN_VALUE is the not-found marker, so a key that holds that exact value falls
        // through to "default" and then to defaultValue.
        int value = Integer.MIN_VALUE;
        JSONObject configObj = getConfigJSONObject(pointName);
        if (configObj != null) {
            if (!TextUtils.isEmpty(keyName) && configObj.containsKey(keyName)) {
                value = JSONUtils.getInt(configObj, keyName, Integer.MIN_VALUE);
            }
            if (value == Integer.MIN_VALUE && configObj.containsKey("default")) {
                value = JSONUtils.getInt(configObj, "default", Integer.MIN_VALUE);
            }
        }

        if (value == Integer.MIN_VALUE) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Returns true when the array contains the key or the entry "all". Example: ["x","all"] gives
     * true for any key, and a missing array gives false.
     */
    public static boolean getConfigBooleanOfJSONArray(String pointName, String keyName) {
        JSONArray configs = getConfigJSONArray(pointName);
        boolean value = false;
        if (configs != null) {
            if (!TextUtils.isEmpty(keyName) && configs.contains(keyName)) {
                value = true;
                return value;
            }
            if (configs.contains("all")) {
                value = true;
                return value;
            }
        }

        return value;
    }

    public static JSONObject getConfigJSONObject(String pointName) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        if (configService != null) {
            return configService.getConfigJSONObject(pointName);
        }

        return null;
    }

    public static boolean getConfigBooleanOfIntString(String pointName, boolean defaultValue) {
        String value = getConfig(pointName);
        if (value == null) {
            return defaultValue;
        }
        // When the default is true, only "0" turns the value off; when the default is false, only
        // "1" turns it on. Example: "yes" returns the default either way.
        if (defaultValue) {
            return !FALSE_INT_STRING.equals(value);
        } else {
            return TRUE_INT_STRING.equals(value);
        }
    }

    public static long getConfigLong(String pointName, long defaultValue) {
        String value = getConfig(pointName);
        if (value == null) {
            return defaultValue;
        }
        // Non-numeric or out-of-range text such as "abc" falls back to defaultValue instead of
        // throwing.
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getConfigInt(String pointName, int defaultValue) {
        String value = getConfig(pointName);
        if (value == null) {
            return defaultValue;
        }
        // Same rule as getConfigLong: text that cannot be parsed as an int returns defaultValue.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getConfig(String pointName) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        if (configService != null) {
            // The null default means an unset key returns null, so each typed reader applies its
            // own default.
            return configService.getConfigWithProcessCache(pointName, null);
        }

        return null;
    }

    public static JSONArray getConfigJSONArray(String pointName) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        if (configService != null) {
            return configService.getConfigJSONArray(pointName);
        }

        return null;
    }
}
