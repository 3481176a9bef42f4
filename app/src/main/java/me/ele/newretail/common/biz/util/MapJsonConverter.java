/*
 * Converts string-keyed maps into fastjson JSONObjects, optionally renaming snake_case keys to
 * camelCase first. toCamelCaseJson chains the two steps: toCamelCaseMap renames the keys, and
 * toJsonObject turns values into strings and gathers keys ending in "[]" into lists of strings.
 */
package me.ele.newretail.common.biz.util;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

public class MapJsonConverter {
    private static transient IpChange $ipChange;
    /**
     * Group 1 is the single word character after an underscore. Because \w includes '_', "a__b"
     * matches "__" first and becomes "a_b".
     */
    private static final Pattern UNDERSCORE_PATTERN = Pattern.compile("_(\\w)");

    public static Map<String, Object> toCamelCaseMap(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4516")) {
            return (Map) ipChange.ipc$dispatch("4516", new Object[]{map});
        } else if (CollectionUtils2.isEmpty(map)) {
            return map;
        } else {
            // Keys are compared by reference. For example, "aB" is returned as the same object
            // while "a_b" becomes a new "aB", so both are kept, and later in toJsonObject the
            // entry seen last wins.
            Map<String, Object> target = new IdentityHashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                target.put(toCamelCase(entry.getKey()), entry.getValue());
            }
            return target;
        }
    }

    // Turns snake_case into camelCase, keeping a leading underscore.
    private static String toCamelCase(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4528")) {
            return (String) ipChange.ipc$dispatch("4528", new Object[]{s});
        }
        // For example, "user_id" becomes "userId", and "_id" becomes "Id" and then "_Id" once the
        // underscore is put back. A trailing "a_" stays unchanged.
        if (!StringUtils2.isEmpty(s) && s.contains("_")) {
            Matcher matcher = UNDERSCORE_PATTERN.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
            }
            matcher.appendTail(sb);
            if (s.startsWith("_")) {
                sb.insert(0, "_");
            }
            s = sb.toString();
        }
        return s;
    }

    public static JSONObject toCamelCaseJson(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4521") ? (JSONObject) ipChange.ipc$dispatch("4521", new Object[]{map}) : toJsonObject(toCamelCaseMap(map));
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4510")) {
            return (JSONObject) ipChange.ipc$dispatch("4510", new Object[]{map});
        }
        if (CollectionUtils2.isEmpty(map)) {
            // Returns null rather than an empty object for an empty map.
            return null;
        }
        Map<String, Object> jsonMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            // Keys ending in "[]" are collected into a list under the bare name.
            if (key.endsWith("[]")) {
                Object obj = entry.getValue();
                if (obj != null) {
                    // 91 is '['
                    String key2 = key.substring(0, key.indexOf(91));
                    List list;
                    // A string that an earlier plain key stored under the same name is replaced by
                    // a new list. Null values under "[]" keys are skipped.
                    if (jsonMap.containsKey(key2) && (jsonMap.get(key2) instanceof List)) {
                        list = (List) jsonMap.get(key2);
                    } else {
                        list = new ArrayList<>();
                    }
                    list.add(obj.toString());
                    jsonMap.put(key2, list);
                }
            } else {
                // Plain values are stored with String.valueOf, so null becomes the string "null"
                // and numbers become strings.
                jsonMap.put(key, String.valueOf(entry.getValue()));
            }
        }
        return new JSONObject(jsonMap);
    }
}
