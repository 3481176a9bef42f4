/*
 * Rewrites underscore-separated map keys into camel case and builds a fastjson JSONObject from the
 * result. toJson runs camelCaseKeys, which renames each key with toCamelCase, then
 * buildJsonObject, which turns values into strings and gathers keys ending in [] into string
 * lists.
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

/**
 * 此类负责由下划线分割 -> 驼峰命名转换的所有工作
 */
public class KeyTransform {

    private static final Pattern CAMEL_PATTERN = Pattern.compile("_(\\w)");

    /**
     * 将所有下划线格式的Key对应值转换成驼峰命名格式的值
     *
     * @param origin 包含多组描述对象的Map
     * @return 转为Json后所有Key均为驼峰命名格式的Map
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> camelCaseKeys(Map<String, Object> origin) {
        if (CollectionUtils2.isEmpty(origin)) {
            return origin;
        }

        // An identity map compares keys by reference, so a_b and aB can both stay here; they
        // collapse into one entry only later, in buildJsonObject's HashMap.
        Map<String, Object> result = new IdentityHashMap<String, Object>();

        for (Map.Entry<String, Object> entry : origin.entrySet()) {
            result.put(toCamelCase(entry.getKey()), entry.getValue());
        }
        return result;
    }

    /**
     * 将任意字符串按照驼峰命名格式改写
     *
     * @param s 原字符串
     * @return 改写后的字符串
     */
    public static String toCamelCase(String s) {
        if (StringUtils2.isEmpty(s)
                || !s.contains("_")) {
            return s;
        }

        Matcher matcher = CAMEL_PATTERN.matcher(s);
        StringBuffer sb = new StringBuffer();
        // For example, restaurant_id becomes restaurantId. Because \w also matches an underscore,
        // a__b becomes a_b, and a trailing underscore is kept.
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);

        // The leading underscore was consumed together with the letter after it, so it is put
        // back: _foo_bar becomes _FooBar.
        if (s.startsWith("_")) {
            sb.insert(0, "_");
        }

        return sb.toString();
    }

    /**
     * 将带下划线的对象值转换成驼峰命名格式并构建成Json
     *
     * @param origin 原对象
     * @return 驼峰命名的Json
     */
    public static JSONObject toJson(Map<String, Object> origin) {
        return KeyTransform.buildJsonObject(KeyTransform.camelCaseKeys(origin));
    }

    /**
     * 将Map转换为Json格式对象
     *
     * @param target Map格式
     * @return Json格式
     */
    @SuppressWarnings("unchecked")
    public static JSONObject buildJsonObject(Map<String, Object> target) {
        // Returns null rather than the input for empty input, so toJson then yields null.
        if (CollectionUtils2.isEmpty(target)) {
            return null;
        }

        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : target.entrySet()) {
            String originKey = entry.getKey();
            if (originKey.endsWith("[]")) {
                // 数组处理
                Object originValue = entry.getValue();
                if (originValue == null) {
                    continue;
                }
                // The key is cut at the first bracket, so ids[] and ids[0][] both add to one ids
                // list; a non-list value already stored under ids is replaced.
                String key = originKey.substring(0, originKey.indexOf('['));
                List<String> valueList;
                if (result.containsKey(key) && result.get(key) instanceof List) {
                    valueList = (List<String>) result.get(key);
                } else {
                    valueList = new ArrayList<>();
                }
                valueList.add(originValue.toString());
                result.put(key, valueList);
            } else {
                // A null value becomes the text null, and a later plain key overwrites any list
                // gathered under the same name.
                result.put(originKey, String.valueOf(entry.getValue()));
            }
        }
        return new JSONObject(result);
    }
}
