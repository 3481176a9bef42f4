/*
 * Converts a filter parameter map into a fastjson JSONObject: toJsonObject first renames
 * underscore keys to camel case through toCamelCaseKeys and toCamelCase, then
 * toJsonObjectWithArrays folds keys ending in "[]" into string lists and turns every other value
 * into a string. Each public method first checks $ipChange and returns the dispatched result
 * instead when AndroidInstantRuntime.support accepts its id.
 */
package me.ele.foodchannel.emagex.filterbar;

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

public class FilterParamConverter {
    private static transient IpChange $ipChange;
    /**
     * Captures the one word character after each underscore so it can be upper-cased.
     */
    private static final Pattern UNDERSCORE_PATTERN = Pattern.compile("_(\\w)");

    public static Map<String, Object> toCamelCaseKeys(Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28971")) {
            return (Map) change.ipc$dispatch("28971", new Object[]{map});
        }
        if (CollectionUtils2.isEmpty(map)) {
            return map;
        }

        // Keys are compared by reference here, so "a_b" (renamed to a new "aB" string) and an
        // existing "aB" key are both kept as separate entries.
        Map<String, Object> result = new IdentityHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(toCamelCase(entry.getKey()), entry.getValue());
        }
        return result;
    }

    /**
     * 将下划线命名,如abc_def 转为 abcDef
     */
    public static String toCamelCase(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28991")) {
            return (String) change.ipc$dispatch("28991", new Object[]{s});
        }
        if (!StringUtils2.isEmpty(s) && s.contains("_")) {
            Matcher matcher = UNDERSCORE_PATTERN.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                // For "abc_def" the match "_d" is replaced by "D", and appendTail adds "ef",
                // giving "abcDef".
                matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
            }
            matcher.appendTail(sb);
            // A leading underscore is consumed by the first match ("_id" becomes "Id"), so it is
            // put back to give "_Id".
            if (s.startsWith("_")) {
                sb.insert(0, "_");
            }
            return sb.toString();
        }
        return s;
    }

    /**
     * 转为JSONObject，key使用驼峰
     * 支持参数后加上[]，并且值为数组
     */
    public static JSONObject toJsonObject(Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28976")) {
            return (JSONObject) change.ipc$dispatch("28976", new Object[]{map});
        }
        return toJsonObjectWithArrays(toCamelCaseKeys(map));
    }

    public static JSONObject toJsonObjectWithArrays(Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28952")) {
            return (JSONObject) change.ipc$dispatch("28952", new Object[]{map});
        }
        if (CollectionUtils2.isEmpty(map)) {
            // Empty input yields null rather than an empty JSONObject.
            return null;
        }
        Map<String, Object> newValue = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("[]")) {
                Object object = entry.getValue();
                if (object != null) {
                    // Strips everything from the first '[', so "tags[]" becomes "tags"; null
                    // values for such keys are dropped.
                    key = key.substring(0, key.indexOf('['));
                    List<String> array = null;
                    // Repeated "[]" keys append to one list; a plain key with the same name
                    // holding a string is replaced by a new list.
                    if (newValue.containsKey(key) && newValue.get(key) instanceof List) {
                        array = (List<String>) newValue.get(key);
                    }
                    if (array == null) {
                        array = new ArrayList<>();
                    }
                    array.add(object.toString());
                    newValue.put(key, array);
                }
            } else {
                // Values are stringified, so a null value becomes the string "null".
                newValue.put(key, String.valueOf(entry.getValue()));
            }
        }
        return new JSONObject(newValue);
    }

}
