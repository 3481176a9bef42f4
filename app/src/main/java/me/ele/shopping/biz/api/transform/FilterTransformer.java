/*
 * Turns a filter map with snake_case keys into a fastjson object. Keys are first rewritten to
 * camelCase. Values then become strings, and keys ending in [] are gathered into string lists.
 */
package me.ele.shopping.biz.api.transform;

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

public class FilterTransformer {
    private static final Pattern UNDERSCORE_PATTERN = Pattern.compile("_(\\w)");

    public static Map<String, Object> camelCaseKeys(Map<String, Object> source) {
        if (CollectionUtils2.isMapEmpty(source)) {
            return source;
        }

        Map<String, Object> target = new IdentityHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            target.put(toCamelCase(entry.getKey()), entry.getValue());
        }

        return target;
    }

    /**
     * For example, city_id matches _i, which is replaced by I, giving cityId. A leading underscore
     * is consumed like any other and then put back in front, so _foo_bar becomes _FooBar. A
     * trailing underscore has nothing after it to match, so it stays.
     */
    public static String toCamelCase(String str) {
        if (StringUtils2.isEmpty(str) || !str.contains("_")) {
            return str;
        }

        Matcher matcher = UNDERSCORE_PATTERN.matcher(str);
        StringBuffer buffer = new StringBuffer();

        while (matcher.find()) {
            String match = matcher.group(1);
            matcher.appendReplacement(buffer, match.toUpperCase());
        }

        matcher.appendTail(buffer);

        if (str.startsWith("_")) {
            buffer.insert(0, "_");
        }

        return buffer.toString();
    }

    public static JSONObject convertToJson(Map<String, Object> filter) {

        // An empty filter yields null rather than an empty object.
        return toJsonObject(camelCaseKeys(filter));
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        if (CollectionUtils2.isMapEmpty(map)) {
            return null;
        }

        Map<String, Object> target = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            // keys ending in "[]" are collected into a list under the bare key
            if (key.endsWith("[]")) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // The base name is cut at the first bracket, so a[x][] would also collect under a.
                // Null values in these entries were already skipped above.
                key = key.substring(0, key.indexOf('['));

                List<String> list;
                // A plain entry and a [] entry sharing a base name replace each other, and which
                // one wins depends on map iteration order.
                if (target.containsKey(key) && target.get(key) instanceof List) {
                    list = (List<String>) target.get(key);
                } else {
                    list = new ArrayList<>();
                }
                list.add(value.toString());
                target.put(key, list);
            } else {
                // Non-list values are stringified, so a null value is stored as the text null.
                target.put(key, String.valueOf(entry.getValue()));
            }
        }
        return new JSONObject(target);
    }
}
