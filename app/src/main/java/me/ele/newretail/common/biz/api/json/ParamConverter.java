/*
 * Prepares request parameters: camelCaseKeys rewrites underscore keys to camel case, and
 * toFormJson turns values into strings, collecting keys ending in [] into string lists.
 * toJsonObject chains the two, so a map of raw parameters becomes a fastjson object with
 * camel-case keys and string or list values.
 */
package me.ele.newretail.common.biz.api.json;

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

public class ParamConverter {
    private final static Pattern underscorePattern = Pattern.compile("_(\\w)");

    public static Map<String, Object> camelCaseKeys(Map<String, Object> source) {
        if (CollectionUtils2.isMapEmpty(source)) {
            return source;
        }
        // Empty or null input comes back unchanged. Otherwise the IdentityHashMap keeps keys by
        // reference, so "a_b" and "aB" both survive here and only collapse into one entry later in
        // toFormJson's HashMap.
        Map target = new IdentityHashMap();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            String key = toCamelCase(entry.getKey());
            target.put(key, entry.getValue());
        }
        return target;
    }

    private static String toCamelCase(String sourceKey) {
        //下划线后的字符转为大写，开头的下划线保留
        if (StringUtils2.isEmpty(sourceKey) || !sourceKey.contains("_")) {
            return sourceKey;
        }
        // Each underscore plus the next word character becomes that character in upper case, e.g.
        // "user_id" gives "userId"; a trailing underscore has nothing to match and stays.
        Matcher matcher = underscorePattern.matcher(sourceKey);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        // The leading underscore is consumed by the match, so it is put back: "_foo_bar" becomes
        // "FooBar" and then "_FooBar".
        if (sourceKey.startsWith("_")) {
            sb.insert(0, "_");
        }
        return sb.toString();
    }

    public static JSONObject toJsonObject(Map<String, Object> source) {
        return toFormJson(camelCaseKeys(source));
    }

    /**
     * 为了适配参数是数组类型，需要把所有参数值转换为字符串
     */
    public static JSONObject toFormJson(Map<String, Object> source) {
        // Unlike camelCaseKeys, empty input yields null rather than an empty object.
        if (CollectionUtils2.isMapEmpty(source)) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("[]")) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // The name is cut at the first '[', and values of keys sharing that name are
                // appended to one list, e.g. "tag[]"=5 gives "tag": ["5"]; null values were
                // skipped above.
                key = key.substring(0, key.indexOf('['));

                // An earlier non-list value under the same name is replaced by a new list.
                List<String> list =
                        map.containsKey(key) && map.get(key) instanceof List ? (List<String>) map.get(key) : new ArrayList<String>();
                list.add(value.toString());

                map.put(key, list);
            } else {
                // Every other value is stringified, so a null value becomes the string "null".
                map.put(key, String.valueOf(entry.getValue()));
            }
        }
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject;
    }
}
