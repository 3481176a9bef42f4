/*
 * Wraps fastjson reads and writes so that any Throwable from the library becomes null, false or
 * the caller's default instead of propagating. getStringOrDefault and getBoolean test json and
 * containsKey first, so a null object and a missing key give the same result. The JSONArray,
 * JSONObject and Integer getters skip that test and rely on the catch to turn a null json into
 * null. getString and getBooleanOrDefault are thin layers over getStringOrDefault and getBoolean.
 */
package me.ele.globalnavibar.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class JsonUtil2 {
    private static final String TAG = "JsonUtil";
    private static transient IpChange $ipChange;

    /**
     * 转换为 json String
     */
    public static String toJsonString(@NonNull Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98863")) {
            return (String) ipChange.ipc$dispatch("98863", new Object[]{obj});
        }
        // A serialization failure returns null despite the non-null argument, so callers must
        // check.
        try {
            return JSON.toJSONString(obj);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 解析Json String
     */
    @Nullable
    public static JSONObject parseJson(@NonNull String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98859")) {
            return (JSONObject) ipChange.ipc$dispatch("98859", new Object[]{text});
        }
        // Malformed text yields null through the catch rather than an exception.
        try {
            return JSON.parseObject(text);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A null json or key answers false instead of throwing.
     */
    public static boolean hasKey(JSONObject json, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98800")) {
            return ((Boolean) ipChange.ipc$dispatch("98800", new Object[]{json, key})).booleanValue();
        } else if (json == null || key == null) {
            return false;
        } else {
            return json.containsKey(key);
        }
    }

    @Nullable
    public static String getString(JSONObject json, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98848")) {
            return (String) ipChange.ipc$dispatch("98848", new Object[]{json, key});
        } else {
            return getStringOrDefault(json, key, null);
        }
    }

    @Nullable
    public static String getStringOrDefault(JSONObject json, @NonNull String key, @Nullable String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98852")) {
            return (String) ipChange.ipc$dispatch("98852", new Object[]{json, key, defaultValue});
        }
        try {
            // The default covers a null json or an absent key only; a key that is present with a
            // null value returns null, not the default.
            if (json == null || !json.containsKey(key)) {
                return defaultValue;
            }
            return json.getString(key);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Boxed, so null can mean absent or unconvertible, kept apart from a real false.
     */
    @Nullable
    public static Boolean getBoolean(JSONObject json, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98809")) {
            return (Boolean) ipChange.ipc$dispatch("98809", new Object[]{json, key});
        }
        try {
            if (json == null || !json.containsKey(key)) {
                return null;
            }
            return json.getBoolean(key);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean getBooleanOrDefault(JSONObject json, @NonNull String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98816")) {
            return ((Boolean) ipChange.ipc$dispatch("98816", new Object[]{json, key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        // Any null from getBoolean, whether from a null json, a missing key or a failed
        // conversion, becomes defaultValue; for example {} with default true returns true.
        Boolean value = getBoolean(json, key);
        if (value != null) {
            return value.booleanValue();
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public static JSONObject getJSONObjectAt(@NonNull JSONArray array, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98834")) {
            return (JSONObject) ipChange.ipc$dispatch("98834", new Object[]{array, Integer.valueOf(index)});
        }
        // An index outside the array throws inside getJSONObject, and the catch turns that into
        // null.
        try {
            return array.getJSONObject(index);
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    public static JSONObject getJSONObject(JSONObject json, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98844")) {
            return (JSONObject) ipChange.ipc$dispatch("98844", new Object[]{json, key});
        }
        // A null json throws here and the catch turns it into null; a missing key also comes back
        // as null.
        try {
            return json.getJSONObject(key);
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    public static JSONArray getJSONArray(JSONObject json, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98830")) {
            return (JSONArray) ipChange.ipc$dispatch("98830", new Object[]{json, key});
        }
        try {
            // Same null handling as getJSONObject: a null json becomes null through the catch.
            return json.getJSONArray(key);
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    public static Integer getInteger(JSONObject json, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98824")) {
            return (Integer) ipChange.ipc$dispatch("98824", new Object[]{json, key});
        }
        try {
            // A missing key gives null rather than 0, and a null json becomes null through the
            // catch.
            return json.getInteger(key);
        } catch (Throwable e) {
            return null;
        }
    }
}
