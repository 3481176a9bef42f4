/*
 * Wraps fastjson parsing, serialising and field reads so that failures return null or a
 * caller-supplied default instead of throwing. Parsing and serialising go through the static JSON
 * class. The getters read one key from a JSONObject, or one index from a JSONArray. The OrDefault
 * variants delegate to the nullable getters, so a null object, a missing key and an unconvertible
 * value all yield the same default; only hasKey tells absence apart.
 */
package me.ele.pkg_sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class JsonUtil2 {
    /**
     * When this is non-null and AndroidInstantRuntime.support accepts a method's key, the call
     * goes to ipc$dispatch instead of the method body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "JsonUtil";

    public static String toJsonString(@NonNull Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113294")) {
            return (String) change.ipc$dispatch("113294", new Object[]{object});
        }
        try {
            // Any exception during serialisation is swallowed, so a null result gives no detail
            // about the cause.
            return JSON.toJSONString(object);
        } catch (Throwable ignore) {
            return null;
        }
    }

    @Nullable
    public static JSONObject parseJsonObject(@NonNull String json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113288")) {
            return (JSONObject) change.ipc$dispatch("113288", new Object[]{json});
        }
        try {
            // Any exception thrown while parsing, such as one for malformed text, is caught and
            // turned into null.
            return JSON.parseObject(json);
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static boolean hasKey(JSONObject json, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113214")) {
            return (Boolean) change.ipc$dispatch("113214", new Object[]{json, key});
        }
        if (json != null && key != null) {
            // containsKey checks only the key, so a key mapped to a JSON null still counts as
            // present.
            return json.containsKey(key);
        } else {
            return false;
        }
    }

    @Nullable
    public static String getString(JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113277")) {
            return (String) change.ipc$dispatch("113277", new Object[]{json, key});
        }
        return getStringOrDefault(json, key, null);
    }

    @Nullable
    public static String getStringOrDefault(JSONObject json, @NonNull String key,
        @Nullable String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113282")) {
            return (String) change.ipc$dispatch("113282", new Object[]{json, key, defaultValue});
        }
        try {
            if (json != null && json.containsKey(key)) {
                // If the key is present but holds null, this returns null rather than
                // defaultValue, because the default applies only to a missing key, a null object
                // or a throw.
                return json.getString(key);
            }
        } catch (Throwable throwable) {
            return defaultValue;
        }
        return defaultValue;
    }

    @Nullable
    public static Boolean getBoolean(JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113219")) {
            return (Boolean) change.ipc$dispatch("113219", new Object[]{json, key});
        }
        try {
            if (json != null && json.containsKey(key)) {
                // A present key whose value getBoolean cannot convert throws, and the catch turns
                // that into null, the same as a missing key.
                return json.getBoolean(key);
            }
        } catch (Throwable throwable) {
            return null;
        }
        return null;
    }

    /**
     * 默认布尔值false和json字符串没有key时候的false值无法区分，使用中优先判断key是否存在，
     * 即使用hasKey()判断对应字段是否存在，然后在处理字段的布尔值
     */
    public static boolean getBooleanOrDefault(JSONObject json, @NonNull String key, boolean defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113225")) {
            return (Boolean) change.ipc$dispatch("113225", new Object[]{json, key, defaultValue});
        }
        Boolean result = JsonUtil2.getBoolean(json, key);
        // Example: with a null json, getBoolean returns null, so the result is defaultValue.
        return result != null ? result : defaultValue;
    }

    /**
     * 可用getLongOrDefault(json, key, -1)获取整数值，然后自己去判断
     */
    @Nullable
    public static Long getLong(JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113261")) {
            return (Long) change.ipc$dispatch("113261", new Object[]{json, key});
        }
        try {
            if (json != null && json.containsKey(key)) {
                // A value that getLong cannot convert throws, and the catch turns it into null.
                return json.getLong(key);
            }
        } catch (Throwable throwable) {
            return null;
        }
        return null;
    }

    public static long getLongOrDefault(JSONObject json, @NonNull String key, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113270")) {
            return (Long) change.ipc$dispatch("113270", new Object[]{json, key, defaultValue});
        }
        Long result = JsonUtil2.getLong(json, key);
        // Example: getLongOrDefault(json, "n", -1) returns -1 both when "n" is missing and when it
        // really holds -1; check hasKey to tell them apart.
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static JSONObject getJSONObjectAt(@NonNull JSONArray jsonArray, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113249")) {
            return (JSONObject) change.ipc$dispatch("113249", new Object[]{jsonArray, index});
        }
        try {
            // An out-of-range index, an element that is not an object, or a null array all throw
            // here, and each becomes null.
            return jsonArray.getJSONObject(index);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Nullable
    public static JSONObject getJSONObject(JSONObject json, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113257")) {
            return (JSONObject) change.ipc$dispatch("113257", new Object[]{json, key});
        }
        try {
            // Unlike the getters above, there is no null or containsKey check here; a null json
            // throws NullPointerException, which the catch turns into null.
            return json.getJSONObject(key);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Nullable
    public static JSONArray getJSONArray(JSONObject json, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113239")) {
            return (JSONArray) change.ipc$dispatch("113239", new Object[]{json, key});
        }
        try {
            return json.getJSONArray(key);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Nullable
    public static Integer getInteger(JSONObject json, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113232")) {
            return (Integer) change.ipc$dispatch("113232", new Object[]{json, key});
        }
        try {
            // Like getJSONObject and getJSONArray, this relies on the catch for a null json or an
            // unconvertible value, returning null in both cases.
            return json.getInteger(key);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
