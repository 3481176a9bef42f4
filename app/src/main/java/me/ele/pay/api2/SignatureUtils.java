/*
 * Signs a parameter map by flattening it into a key-sorted query string, optionally appending the
 * secret as a key entry, and hashing that text with DigestUtils2.md5. Nested maps, lists and
 * arrays are serialised recursively by valueToString and joinList. The same content therefore
 * yields the same string whatever the map's iteration order.
 */
package me.ele.pay.api2;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名工具类
 */
public class SignatureUtils {

    /**
     * 对输入参数进行签名
     *
     * @param params 输入的参数
     * @param secret 签名密钥
     * @return 签名
     */
    public static String sign(Map<String, Object> params, String secret) {
        String query = buildQuery(params);
        // With params {b=2, a=1} and secret s, the hashed text is a=1&b=2&key=s; an empty secret
        // leaves the key part off.
        if (!TextUtils.isEmpty(secret)) {
            query += "&key=" + secret;
        }
        return DigestUtils2.md5(query);
    }

    /**
     * 转换成查询字符串
     *
     * @param params 参数
     * @return 字符串
     */
    private static String buildQuery(Map<String, Object> params) {
        // 进行排序
        Map<String, Object> sorted = params instanceof TreeMap ? params : new TreeMap<String, Object>(params);

        StringBuilder builder = new StringBuilder();

        // A TreeMap is reused with its own ordering; any other map is copied into natural key
        // order, where a null key would throw. Null values are skipped and the trailing '&' is
        // cut, so an empty or all-null map gives an empty string.
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            builder.append(entry.getKey())
                    .append('=')
                    .append(valueToString(entry.getValue()))
                    .append('&');
        }

        if (builder.length() == 0) {
            return "";
        }
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * 将值转为字符串
     *
     * @param value 值
     * @return 字符串
     */
    private static String valueToString(Object value) {
        if (value == null) {
            return null;
        }

        // For example, {m={z=3}, a=[1,2]} serialises as a=[1,2]&m={z=3}.
        if (value instanceof Map) {
            return '{' + buildQuery((Map<String, Object>) value) + '}';
        }

        if (value instanceof List) {
            return '[' + joinList((List<Object>) value) + ']';
        }

        if (value instanceof Object[]) {
            return '[' + joinList(Arrays.asList((Object[]) value)) + ']';
        }

        return value.toString();
    }

    /**
     * 连接列表
     *
     * @param list 列表
     * @return 字符串
     */
    private static String joinList(List<Object> list) {
        StringBuilder builder = new StringBuilder();
        for (Object value : list) {
            // Null list elements are not skipped: valueToString returns null and StringBuilder
            // writes the text null, so [1, null] gives 1,null.
            builder.append(valueToString(value)).append(',');
        }
        if (builder.length() == 0) {
            return "";
        }
        return builder.substring(0, builder.length() - 1);
    }
}
