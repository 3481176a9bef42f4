/*
 * Converts between Java lists and org.json arrays or JSON text, and parses a map's text form back
 * into a map. The list-to-JSON methods put each element into a JSONArray as it is. The
 * JSON-to-list methods turn every element into a String with optString. getMapFromStr reads text
 * shaped like "{k=v, k2=v2}", which is not JSON.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {
    private static transient IpChange $ipChange;

    /**
     * A null list gives null rather than "[]", while an empty list gives "[]".
     */
    public static <T> String listToJsonString(List<T> data) {

        IpChange $ipChange = JsonUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75275")) {
            return (String) $ipChange.ipc$dispatch("75275", new Object[]{data});
        }
        if (data == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            array.put(data.get(i));
        }
        return array.toString();
    }

    /**
     * Null or blank input returns null. Text that is not a JSON array is logged and gives an empty
     * list, because the JSONArray constructor throws before any element is added.
     */
    public static List<String> jsonStringToList(String data) {
        IpChange $ipChange = JsonUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75233")) {
            return (List) $ipChange.ipc$dispatch("75233", new Object[]{data});
        }
        if (data == null || "".equals(data.trim())) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.optString(i);
                list.add(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Handles elements the same way as listToJsonString but returns the array itself; null input
     * returns null.
     */
    public static <T> JSONArray listToJsonArray(List<T> data) {

        IpChange $ipChange = JsonUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75260")) {
            return (JSONArray) $ipChange.ipc$dispatch("75260", new Object[]{data});
        }
        if (data == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            array.put(data.get(i));
        }
        return array;
    }

    /**
     * Null returns null; each element becomes its string form, so a number 3 comes back as "3".
     */
    public static List<String> jsonArrayToList(JSONArray jsonArray) {
        IpChange $ipChange = JsonUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75221")) {
            return (List) $ipChange.ipc$dispatch("75221", new Object[]{jsonArray});
        }
        if (jsonArray == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String str = jsonArray.optString(i);
            list.add(str);
        }
        return list;
    }

    /**
     * Empty results come from Collections.emptyMap and cannot be modified, while a parsed result
     * is a new HashMap, so callers must not modify the returned map without checking which kind it
     * is.
     */
    public static Map<String, String> getMapFromStr(String value) {
        IpChange $ipChange = JsonUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75212")) {
            return (Map) $ipChange.ipc$dispatch("75212", new Object[]{value});
        }
        if (TextUtils.isEmpty(value))
            return Collections.emptyMap();
        // Strings of two characters or fewer, such as "{}", hold no entries.
        if (value.length() <= 2)
            return Collections.emptyMap();
        try {
            // Drops the first and last characters, taken to be the braces. Example: "{a=1, b=2}"
            // becomes "a=1, b=2", which splits into "a=1" and " b=2" and yields a=1 and b=2 after
            // trimming. A comma inside a value starts a new item.
            String noBladceStr = value.substring(1, value.length() - 1);
            String[] items = noBladceStr.split(",");
            if (items == null || items.length == 0)
                return Collections.emptyMap();
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < items.length; i++) {
                String keyAndValue = items[i];
                // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Items with no
                // '=' are skipped, and a repeated key keeps its last value.
                int index = keyAndValue.indexOf('=');
                if (index == -1)
                    continue;
                String key = keyAndValue.substring(0, index);
                String v = keyAndValue.substring(index + 1);
                if (TextUtils.isEmpty(key) == false) {
                    key = key.trim();
                }
                if (TextUtils.isEmpty(v) == false) {
                    v = v.trim();
                }
                map.put(key, v);
            }
            return map;
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }
}
