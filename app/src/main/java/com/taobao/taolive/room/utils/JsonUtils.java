/*
 * Static helpers that turn fastjson arrays and objects, or JSON text parsed with fastjson, into
 * plain Java lists, maps and key=value arrays. Every method catches its own exceptions. The list
 * and map builders return whatever they built before a failure, an empty collection at worst.
 * parseObject returns null on empty or unparsable text, and convertToList on a null or empty
 * object. The map methods and convertToList log the message through the TLiveAdapter log adapter,
 * while getStringList and parseObject print the stack trace.
 */
package com.taobao.taolive.room.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(16594699);
    }

    /**
     * A null array throws inside the try after the list is created, so the result is an empty list
     * rather than null. A failure midway keeps the elements already added. Elements go through
     * getString, so non-string values arrive in string form.
     */
    public static List<String> getStringList(JSONArray array) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93712")) {
            return (List) ipChange.ipc$dispatch("93712", new Object[]{array});
        }
        ArrayList<String> arrayList = null;
        try {
            arrayList = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns null for null or empty text and for text fastjson cannot parse as an object; the
     * exception is only printed.
     */
    public static JSONObject parseObject(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93720")) {
            return (JSONObject) ipChange.ipc$dispatch("93720", new Object[]{json});
        } else if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return JSON.parseObject(json);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Values are kept as fastjson returns them, so nested objects and arrays stay JSONObject and
     * JSONArray. Empty text, bad JSON or a non-object top level yields an empty map, or a partial
     * one if a later step fails.
     */
    public static Map<String, Object> jsonToMap(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93715")) {
            return (Map) ipChange.ipc$dispatch("93715", new Object[]{json});
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject parseObject = JSON.parseObject(json);
                if (parseObject.keySet().size() > 0) {
                    for (Object obj : parseObject.keySet()) {
                        String valueOf = String.valueOf(obj);
                        hashMap.put(valueOf, parseObject.get(valueOf));
                    }
                }
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().loge("JsonUtils", e.getMessage());
            }
        }
        return hashMap;
    }

    /**
     * Like jsonToMap, but each value is turned into a string with getString. So
     * {"a":1,"b":{"c":2}} maps a to "1" and b to the JSON text {"c":2}, and a JSON null becomes a
     * null value.
     */
    public static Map<String, String> convertToMap(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93701")) {
            return (Map) ipChange.ipc$dispatch("93701", new Object[]{json});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject parseObject = JSON.parseObject(json);
                if (parseObject.keySet().size() > 0) {
                    for (Object obj : parseObject.keySet()) {
                        String valueOf = String.valueOf(obj);
                        hashMap.put(valueOf, parseObject.getString(valueOf));
                    }
                }
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().loge("JsonUtils", e.getMessage());
            }
        }
        return hashMap;
    }

    /**
     * Same conversion for an object that is already parsed; a null object gives an empty HashMap.
     */
    public static HashMap<String, String> convertToMap(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93708")) {
            return (HashMap) ipChange.ipc$dispatch("93708", new Object[]{object});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (object != null) {
            try {
                if (object.keySet().size() > 0) {
                    for (Object obj : object.keySet()) {
                        String valueOf = String.valueOf(obj);
                        hashMap.put(valueOf, object.getString(valueOf));
                    }
                }
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().loge("JsonUtils", e.getMessage());
            }
        }
        return hashMap;
    }

    /**
     * Builds one "key=value" string per key, in the object's key iteration order; for example,
     * {"a":1,"b":"x"} gives a=1 and b=x. Unlike the map methods, it returns null for a null or
     * empty object, and a failure midway leaves the later slots null.
     */
    public static String[] convertToList(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93694")) {
            return (String[]) ipChange.ipc$dispatch("93694", new Object[]{object});
        }
        int i = 0;
        String[] strArr = null;
        if (object != null) {
            try {
                if (object.keySet().size() > 0) {
                    strArr = new String[object.keySet().size()];
                    for (Object obj : object.keySet()) {
                        String valueOf = String.valueOf(obj);
                        strArr[i] = valueOf + "=" + object.getString(valueOf);
                        i++;
                    }
                }
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().loge("JsonUtils", e.getMessage());
            }
        }
        return strArr;
    }
}
