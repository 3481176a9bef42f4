/*
 * Turns a String-to-Object parameter map into a plain map, a fastjson JSONObject or a JSON string.
 * Keys are first rewritten from underscore form to camel case; then keys ending in "[]" are
 * gathered into lists under the bracket-free name, and every other value becomes its String form.
 * toUnderscoreKey is a separate helper that goes the other way, for one hump only.
 */
package me.ele.search.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

/**
 * ParamConverter converts param maps
 */
@SuppressWarnings("unused")
public class ParamConverter {

    /**
     * Matches an underscore plus the word character after it; toCamelCaseKey upper-cases that
     * character and drops the underscore.
     */
    private static final Pattern underscorePattern = Pattern.compile("_(\\w)");

    public static JSONObject toJsonObject(Map<String, Object> params) {
        return new JSONObject(convertMap(params));
    }

    public static String toJsonString(Map<String, Object> params) {
        return JSON.toJSONString(convertMap(params));
    }

    public static Map<String, Object> convertMap(Map<String, Object> params) {
        // A null or empty map yields a new empty HashMap, not the input.
        if (CollectionUtils2.isEmpty(params)) {
            return new HashMap<>();
        }
        return flattenArrays(convertKeys(params));
    }

    private static Map<String, Object> convertKeys(Map<String, Object> params) {
        if (CollectionUtils2.isEmpty(params)) {
            return params;
        }
        // IdentityHashMap compares keys by reference, so two source keys that convert to the same
        // text, such as "page_size" and "pageSize", both survive here; flattenArrays later merges
        // them by equality.
        Map<String, Object> result = new IdentityHashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            result.put(toCamelCaseKey(key), entry.getValue());
        }
        return result;
    }

    /**
     * Puts an underscore before the first uppercase letter and lowercases only that letter, so
     * "pageSizeMax" becomes "page_sizeMax".
     */
    public static String toUnderscoreKey(String key) {
        if (StringUtils2.isEmpty(key)) {
            return key;
        }
        try {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            for (; i < key.length(); i++) {
                char ch = key.charAt(i);
                if (Character.isUpperCase(ch)) {
                    break;
                }
                sb.append(ch);
            }
            sb.append("_");
            if (i < key.length()) {
                sb.append(Character.toLowerCase(key.charAt(i)));
                if (i + 1 < key.length()) {
                    sb.append(key.substring(i + 1));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    private static String toCamelCaseKey(String key) {
        // Keys without an underscore are returned as the same String object.
        if (StringUtils2.isEmpty(key) || !key.contains("_")) {
            return key;
        }
        Matcher matcher = underscorePattern.matcher(key);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        // The pattern consumes a leading underscore, so it is put back: "_user_id" becomes
        // "UserId" and then "_UserId".
        if (key.startsWith("_")) {
            sb.insert(0, "_");
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Map<String, Object> flattenArrays(Map<String, Object> params) {
        if (CollectionUtils2.isEmpty(params)) {
            return params;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            // Keys ending in "[]" collect into a list under the name before the first '[', so
            // "ids[]" adds to the list "ids".
            if (key.endsWith("[]")) {
                //will ignore null value of key[]. eg: {"key[]": null,}
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                String actualKey = key.substring(0, key.indexOf('['));
                List list;
                // An existing non-list value under the same name is replaced by a new list.
                if (result.containsKey(actualKey) && result.get(actualKey) instanceof List) {
                    list = (List) result.get(actualKey);
                } else {
                    list = new ArrayList();
                }
                // List elements are stored as their toString() text.
                Object obj = value.toString();
                list.add(obj);
                result.put(actualKey, list);
            } else {
                // Plain values become their String.valueOf text, so null becomes "null" and nested
                // objects become their toString() form.
                result.put(key, String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
