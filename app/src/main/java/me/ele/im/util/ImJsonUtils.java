/*
 * Converts request bodies and string maps into JSON and tidies single string values. Each body
 * converter returns a new fastjson JSONObject with one entry per body field, and returns an empty
 * object for a null body. The emoji converter reuses the generic request converter and adds one
 * field. The number parsers and mapToJsonString catch failures and return a caller default or an
 * empty string instead of throwing.
 */
package me.ele.im.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.emoji.network.RequestEmojiBody;
import me.ele.im.limoo.network.RequestTokenBody;

public final class ImJsonUtils {
    /**
     * When set and accepted by AndroidInstantRuntime.support, each method forwards its boxed
     * arguments to ipc$dispatch and returns that result instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Any parse failure yields defVal: "42" gives 42, while null, "4x" or "3000000000" (outside
     * the int range) give defVal.
     */
    public static int parseIntOrDefault(String value, int defVal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15901")) {
            return ((Integer) change.ipc$dispatch("15901", new Object[]{value, Integer.valueOf(defVal)})).intValue();
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * Same as parseIntOrDefault but for long, so "3000000000" parses here because it fits in a
     * long.
     */
    public static long parseLongOrDefault(String value, long defVal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15918")) {
            return ((Long) change.ipc$dispatch("15918", new Object[]{value, Long.valueOf(defVal)})).longValue();
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static JSONObject emojiBodyToJson(RequestEmojiBody body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15874")) {
            return (JSONObject) change.ipc$dispatch("15874", new Object[]{body});
        }
        if (body == null) {
            return new JSONObject();
        }
        // The base fields come from requestBodyToJson, so a field added there also appears in
        // emoji request JSON.
        JSONObject json = requestBodyToJson((RequestBody) body);
        json.put("emojiId", body.emojiId);
        return json;
    }

    public static JSONObject requestBodyToJson(RequestBody body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15861")) {
            return (JSONObject) change.ipc$dispatch("15861", new Object[]{body});
        }
        if (body == null) {
            return new JSONObject();
        }
        // Nine fixed keys, each filled from the body field of the same name.
        JSONObject json = new JSONObject();
        json.put("appName", body.appName);
        json.put("appVersion", body.appVersion);
        json.put("deviceId", body.deviceId);
        json.put("domain", body.domain);
        json.put("industryType", body.industryType);
        json.put("sourceApp", body.sourceApp);
        json.put("sysType", body.sysType);
        json.put("startTime", body.startTime);
        json.put("userTypeCode", body.userTypeCode);
        return json;
    }

    /**
     * Same nine keys as requestBodyToJson plus userId, taken from a RequestTokenBody instead of a
     * RequestBody.
     */
    public static JSONObject tokenBodyToJson(RequestTokenBody body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15893")) {
            return (JSONObject) change.ipc$dispatch("15893", new Object[]{body});
        }
        if (body == null) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        json.put("appName", body.appName);
        json.put("appVersion", body.appVersion);
        json.put("deviceId", body.deviceId);
        json.put("userId", body.userId);
        json.put("domain", body.domain);
        json.put("industryType", body.industryType);
        json.put("sourceApp", body.sourceApp);
        json.put("sysType", body.sysType);
        json.put("startTime", body.startTime);
        json.put("userTypeCode", body.userTypeCode);
        return json;
    }

    public static String mapToJsonString(HashMap<String, String> hashMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15843")) {
            return (String) change.ipc$dispatch("15843", new Object[]{hashMap});
        } else if (hashMap == null || hashMap.isEmpty()) {
            // A null or empty map gives "" rather than "{}".
            return "";
        } else {
            try {
                // This uses org.json, not fastjson; its put removes the key when the value is
                // null, so map entries with null values are left out. Each pair is also printed to
                // standard output.
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                for (String key : hashMap.keySet()) {
                    System.out.println("key:" + key + "  value:" + ((String) hashMap.get(key)));
                    jsonObject.put(key, hashMap.get(key));
                }
                return jsonObject.toString();
            } catch (Exception e) {
                // Any exception while building the object also gives "".
                return "";
            }
        }
    }

    public static String stripEleSuffix(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15854")) {
            return (String) change.ipc$dispatch("15854", new Object[]{value});
        } else if (TextUtils.isEmpty(value)) {
            return value;
        } else {
            // "@eleme" is six characters long, so "abc@eleme" becomes "abc"; a value without that
            // suffix, or a null or empty one, is returned unchanged.
            return value.endsWith("@eleme") ? value.substring(0, value.length() - 6) : value;
        }
    }

    public static String nullToEmpty(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15884")) {
            return (String) change.ipc$dispatch("15884", new Object[]{value});
        }
        return value == null ? "" : value;
    }
}
