/*
 * Reads typed values from a loosely typed Map<String, Object>, accepting either the native type or
 * a string form. It falls back to a default when the map is null, the key is absent, or the value
 * cannot be converted. The getters without a default delegate to their OrDefault versions with
 * null, 0 or false.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class MapUtils2 {
    private static transient IpChange ipChange;

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, Object> param, String key) {
        if (AndroidInstantRuntime.support(ipChange, "77312")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("77312", new Object[]{param, key});
        }
        // A nested Map is returned as is and a String is parsed as JSON by fastjson; any other
        // type, or a missing key, gives null. Errors from JSON.parseObject are not caught here.
        if (param == null) return null;
        Object valueObject = param.get(key);
        Map<String, Object> map = null;
        if (valueObject instanceof Map) {
            map = (Map<String, Object>) valueObject;
        } else if (valueObject instanceof String) {
            map = JSON.parseObject((String) valueObject);
        }

        return map;
    }

    public static String getString(Map<String, Object> param, String key) {
        if (AndroidInstantRuntime.support(ipChange, "77322")) {
            return (String) ipChange.ipc$dispatch("77322", new Object[]{param, key});
        }
        return getStringOrDefault(param, key, null);
    }

    public static String getStringOrDefault(Map<String, Object> param, String key, String defaultValue) {
        if (AndroidInstantRuntime.support(ipChange, "77332")) {
            return (String) ipChange.ipc$dispatch("77332", new Object[]{param, key, defaultValue});
        }
        if (param == null) return defaultValue;
        Object valueObject = param.get(key);
        // Only real String values count. A Number such as 5 gives the default, not "5".
        return valueObject instanceof String ? (String) valueObject : defaultValue;
    }

    public static int getIntOrDefault(Map<String, Object> param, String key, int defaultValue) {
        if (AndroidInstantRuntime.support(ipChange, "77291")) {
            return (int) ipChange.ipc$dispatch("77291", new Object[]{param, key, defaultValue});
        }
        if (param == null) return defaultValue;
        Object valueObject = param.get(key);
        int value;
        // Numbers are truncated by intValue, so 3.9 gives 3. Strings must be plain integers, so
        // "3.9" or " 3" fall back to the default.
        if (valueObject instanceof Number) {
            value = ((Number) valueObject).intValue();
        } else if (valueObject instanceof String) {
            try {
                value = Integer.valueOf((String) valueObject);
            } catch (NumberFormatException e) {
                value = defaultValue;
            }
        } else {
            value = defaultValue;
        }
        return value;
    }

    public static int getInt(Map<String, Object> param, String key) {
        if (AndroidInstantRuntime.support(ipChange, "77303")) {
            return (int) ipChange.ipc$dispatch("77303", new Object[]{param, key});
        }
        // A missing or unparseable value reads as 0, the same as a stored 0.
        return getIntOrDefault(param, key, 0);
    }

    public static boolean getBooleanOrDefault(Map<String, Object> param, String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support(ipChange, "77268")) {
            return (boolean) ipChange.ipc$dispatch("77268", new Object[]{param, key, defaultValue});
        }
        if (param == null) return defaultValue;
        Object valueObject = param.get(key);
        // The recognised strings are exactly "true", "false", "1" and "0", case-sensitive, so
        // "TRUE" or "yes" keep the default. A Number is true when its int value is nonzero, so 0.5
        // truncates to 0 and gives false.
        boolean value = defaultValue;
        if (valueObject instanceof Boolean) {
            value = (boolean) valueObject;
        } else if (valueObject instanceof String) {
            String str = (String) valueObject;
            if (TextUtils.equals(str, "true")) {
                value = true;
            } else if (TextUtils.equals(str, "false")) {
                value = false;
            } else if (TextUtils.equals(str, "1")) {
                value = true;
            } else if (TextUtils.equals(str, "0")) {
                value = false;
            }
        } else if (valueObject instanceof Number) {
            value = ((Number) valueObject).intValue() != 0;
        }
        return value;
    }

    public static boolean getBoolean(Map<String, Object> param, String key) {
        if (AndroidInstantRuntime.support(ipChange, "77284")) {
            return (boolean) ipChange.ipc$dispatch("77284", new Object[]{param, key});
        }
        return getBooleanOrDefault(param, key, false);
    }
}
