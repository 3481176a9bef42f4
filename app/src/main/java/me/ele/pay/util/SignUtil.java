/*
 * Builds an MD5 signature over a parameter map flattened to a key-sorted string, with nested maps,
 * lists and arrays rendered recursively.
 */
package me.ele.pay.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * Example: {b=2, a=1, c=null} with key k becomes a=1&b=2&key=k before hashing; entries with
     * null values are dropped, and the key suffix is skipped when signKey is null or empty.
     */
    @SuppressWarnings("unchecked")
    public static String sign(Map<String, Object> params, String signKey) {
        String str = mapToString(params);

        if (!TextUtils.isEmpty(signKey)) {
            str += "&key=" + signKey;
        }

        return HashUtils.md5(str);
    }

    /**
     * Maps become {...} and lists or object arrays become [...] under the same rules, so {m={y=1,
     * x=2}} renders as m={x=2&y=1}.
     */
    @SuppressWarnings("unchecked")
    private static String stringify(Object obj) {
        String str = null;
        if (obj == null) {
            str = null;
        } else if (obj instanceof Map) {
            str = "{" + mapToString((Map) obj) + "}";
        } else if (obj instanceof List) {
            str = "[" + listToString((List) obj) + "]";
        } else if (obj instanceof Object[]) {
            List<Object> list = Arrays.asList((Object[]) obj);
            str = "[" + listToString(list) + "]";
        } else {
            str = obj.toString();
        }

        return str;
    }

    @SuppressWarnings("unchecked")
    private static String mapToString(Map<String, Object> params) {
        // An existing TreeMap is used in its own order; any other map is copied and sorted by
        // natural key order, so the signature does not depend on iteration order.
        TreeMap<String, Object> map = params instanceof TreeMap
                ? (TreeMap<String, Object>) params
                : new TreeMap<>(params);

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            sb.append(entry.getKey());
            sb.append('=');

            sb.append(stringify(entry.getValue()));

            sb.append('&');
        }

        // Drops the trailing '&' left by the last entry.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Unlike map entries, null list elements are kept: StringBuilder appends them as the text
     * null, so [1, null] renders as 1,null inside the brackets.
     */
    @SuppressWarnings("unchecked")
    private static String listToString(List<Object> list) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : list) {
            sb.append(stringify(obj));
            sb.append(',');
        }

        return sb.substring(0, sb.length() - 1);
    }
}
