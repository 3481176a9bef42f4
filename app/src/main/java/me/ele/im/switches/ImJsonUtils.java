/*
 * Static helpers that turn text into numbers with a fallback, and that copy the fields of IM
 * request bodies into fastjson JSONObject maps. Each to*Json method returns an empty JSONObject
 * for a null body instead of throwing, and otherwise puts a fixed set of keys taken straight from
 * the body's fields. toEmojiJson builds on toJson and adds one key, while toTokenJson and
 * toBatchQueryStatusJson each write out their full key list themselves. QueryStatusSwitch uses
 * parseIntOrDefault to read its polling interval.
 */
package me.ele.im.switches;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.emoji.network.RequestEmojiBody;
import me.ele.im.limoo.network.RequestTokenBody;
import me.ele.im.limoo.status.RequestBatchQueryStatusBody;

public final class ImJsonUtils {
    private static transient IpChange $ipChange;

    /**
     * Integer.parseInt throws for null, empty, non-numeric or out-of-range text, and each of these
     * returns def. For example, "45" gives 45, "+7" gives 7, while " 45", "4.5" and "3000000000"
     * give def.
     */
    public static int parseIntOrDefault(String val, int def) {
        IpChange ipChange = $ipChange;
        // def is boxed into the argument array, and the dispatched result is unboxed from an
        // Integer.
        if (AndroidInstantRuntime.support(ipChange, "45780")) {
            return ((Integer)ipChange.ipc$dispatch("45780", new Object[] { val, def })).intValue();
        }
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Same fallback rule as parseIntOrDefault, but for the long range: "3000000000" parses here to
     * 3000000000, while parseIntOrDefault would return its default.
     */
    public static long parseLongOrDefault(String val, long def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45812")) {
            return ((Long)ipChange.ipc$dispatch("45812", new Object[] { val, def })).longValue();
        }
        try {
            return Long.parseLong(val);
        } catch (Exception e) {
            return def;
        }
    }

    
    /**
     * The shared fields come from toJson, so a key added there appears here too. A
     * RequestEmojiBody is accepted by toJson, so it is a RequestBody.
     */
    public static JSONObject toEmojiJson(RequestEmojiBody body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45769")) {
            return (JSONObject)ipChange.ipc$dispatch("45769", new Object[] { body });
        }
        // A null body yields an empty object, not null, so callers can always add keys to the
        // result or serialize it.
        if (body == null) return new JSONObject();
        JSONObject json = toJson(body);
        json.put("emojiId", body.emojiId);
        return json;
    }

    
    /**
     * Copies nine shared fields. A null field is still put, as a key with a null value, rather
     * than being skipped.
     */
    public static JSONObject toJson(RequestBody body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45747")) {
            return (JSONObject)ipChange.ipc$dispatch("45747", new Object[] { body });
        }
        if (body == null) return new JSONObject();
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
     * Has the same keys as toJson plus userId, but builds its own object instead of calling
     * toJson. The two key lists have to be kept in step by hand.
     */
    public static JSONObject toTokenJson(RequestTokenBody body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45777")) {
            return (JSONObject)ipChange.ipc$dispatch("45777", new Object[] { body });
        }
        if (body == null) return new JSONObject();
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

    
    /**
     * Adds userId, imSdkVersion and users to the shared keys. users is put as the object itself,
     * so its JSON form depends on how fastjson serializes that field's type.
     */
    public static JSONObject toBatchQueryStatusJson(RequestBatchQueryStatusBody body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45756")) {
            return (JSONObject)ipChange.ipc$dispatch("45756", new Object[] { body });
        }
        if (body == null) return new JSONObject();
        JSONObject json = new JSONObject();
        json.put("appName", body.appName);
        json.put("appVersion", body.appVersion);
        json.put("deviceId", body.deviceId);
        json.put("userId", body.userId);
        json.put("domain", body.domain);
        json.put("industryType", body.industryType);
        json.put("imSdkVersion", body.imSdkVersion);
        json.put("sourceApp", body.sourceApp);
        json.put("sysType", body.sysType);
        json.put("startTime", body.startTime);
        json.put("userTypeCode", body.userTypeCode);
        json.put("users", body.users);
        return json;
    }

    static {
        ReportUtil.addClassCallTime(451129238);
    }
}
