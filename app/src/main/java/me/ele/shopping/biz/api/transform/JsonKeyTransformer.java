/*
 * Turns request parameter maps into a fastjson JSONObject. toJsonObject first camel-cases
 * underscore keys, then builds the object, gathering the values of "[]"-suffixed keys into string
 * lists and turning other values into strings. Empty input passes through the key step unchanged
 * and yields null from the build step.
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

public class JsonKeyTransformer {

    /**
     * Group 1 is the word character after each underscore; it replaces the underscore and that
     * character in upper case.
     */
    private static final Pattern UNDERSCORE_PATTERN = Pattern.compile("_(\\w)");

    public static Map<String, Object> toCamelCaseKeys(Map<String, Object> originalParams) {

        if (CollectionUtils2.isEmpty(originalParams)) {
            return originalParams;
        }

        // Keys compare by reference, so "a_b" and "aB" both survive here as separate entries; the
        // HashMap in buildJsonObject later keeps only one.
        Map<String, Object> params = new IdentityHashMap<>();

        for (Map.Entry<String, Object> originalEntry : originalParams.entrySet()) {

            String originalKey = originalEntry.getKey();

            String camelCaseKey = toCamelCase(originalKey);

            params.put(camelCaseKey, originalEntry.getValue());
        }

        return params;
    }

    public static String toCamelCase(String originalKey) {
        // Null, empty or underscore-free keys are returned unchanged, while "shop_id" becomes
        // "shopId".
        if (!StringUtils2.isEmpty(originalKey) && originalKey.contains("_")) {

            Matcher matcher = UNDERSCORE_PATTERN.matcher(originalKey);

            StringBuffer buffer = new StringBuffer();

            while (matcher.find()) {
                matcher.appendReplacement(buffer, matcher.group(1).toUpperCase());
            }

            matcher.appendTail(buffer);

            // a leading underscore is kept
            if (originalKey.startsWith("_")) {
                // The match already consumed that underscore, so "_id" reads "Id" above and "_Id"
                // after this insert.
                buffer.insert(0, "_");
            }

            originalKey = buffer.toString();

        }

        return originalKey;
    }

    public static JSONObject toJsonObject(Map<String, Object> originParams) {
        return buildJsonObject(toCamelCaseKeys(originParams));
    }

    public static JSONObject buildJsonObject(Map<String, Object> params) {
        if (CollectionUtils2.isEmpty(params)) {
            return null;
        }

        Map<String, Object> jsonParams = new HashMap<>();

        for (Map.Entry<String, Object> entry : params.entrySet()) {

            String key = entry.getKey();

            // values of "name[]" keys are collected into a list under "name"
            if (key.endsWith("[]")) {
                Object value = entry.getValue();

                if (value == null) {
                    continue;
                }

                // "ids[]" gathers under "ids"; a non-list value already stored there is replaced
                // by a new list.
                String arrayKey = key.substring(0, key.indexOf('['));

                List<String> list = null;

                if (jsonParams.containsKey(arrayKey) && jsonParams.get(arrayKey) instanceof List) {
                    list = (List<String>) jsonParams.get(arrayKey);
                } else {
                    list = new ArrayList<>();
                }

                list.add(value.toString());

                jsonParams.put(arrayKey, list);

            } else {
                // A null here becomes the text "null", whereas null array entries are skipped
                // above.
                jsonParams.put(key, String.valueOf(entry.getValue()));
            }
        }

        return new JSONObject(jsonParams);
    }


}
