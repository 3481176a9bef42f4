/*
 * Converts maps with underscore keys into camelCase keys and builds fastjson JSONObjects from
 * maps. toCamelCaseJson chains the two public steps: toCamelCaseMap rewrites each key through
 * toCamelCaseKey, then toJsonObject stringifies the values and folds keys ending in "[]" into
 * lists of strings. Empty input comes back as the same map from the first step and as null from
 * the second.
 */
package me.ele.newretail.common.biz.contract.util;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

public class MapKeyConverter {
    private static transient IpChange $ipChange;

    /**
     * Matches an underscore plus the single word character after it; group 1 is that character.
     */
    private static final Pattern UNDERSCORE_PATTERN = Pattern.compile("_(\\w)");

    static {
        ReportUtil.addClassCallTime(-1521566122);
    }

    public static Map<String, Object> toCamelCaseMap(Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19621")) {
            return (Map) change.ipc$dispatch("19621", new Object[]{map});
        }
        // Input that CollectionUtils2 judges empty is returned unchanged rather than copied.
        if (CollectionUtils2.isEmpty(map)) {
            return map;
        }
        // IdentityHashMap compares keys by reference, so "a_b" (converted to a new "aB") and an
        // existing "aB" both survive as separate entries instead of one overwriting the other.
        Map<String, Object> camelCaseMap = new IdentityHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            camelCaseMap.put(toCamelCaseKey(entry.getKey()), entry.getValue());
        }
        return camelCaseMap;
    }

    private static String toCamelCaseKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19649")) {
            return (String) change.ipc$dispatch("19649", new Object[]{key});
        }
        // Empty keys and keys without an underscore come back as the same string. Example:
        // "shop_id_list" becomes "shopIdList", each "_x" pair replaced by the upper-cased x; a
        // trailing underscore with nothing after it stays.
        if (!StringUtils2.isEmpty(key) && key.contains("_")) {
            Matcher matcher = UNDERSCORE_PATTERN.matcher(key);
            StringBuffer buf = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(buf, matcher.group(1).toUpperCase());
            }
            matcher.appendTail(buf);
            // The first match consumes a leading underscore, e.g. "_id" gives "Id"; putting one
            // underscore back yields "_Id".
            if (key.startsWith("_")) {
                buf.insert(0, "_");
            }
            return buf.toString();
        }
        return key;
    }

    public static JSONObject toCamelCaseJson(Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19634")) {
            return (JSONObject) change.ipc$dispatch("19634", new Object[]{map});
        }
        // Keys kept apart by the identity map land in toJsonObject's HashMap, where equal strings
        // collapse to a single entry.
        return toJsonObject(toCamelCaseMap(map));
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19598")) {
            return (JSONObject) change.ipc$dispatch("19598", new Object[]{map});
        }
        // Empty input yields null rather than an empty JSONObject.
        if (CollectionUtils2.isEmpty(map)) {
            return null;
        }
        // Keys are copied without case conversion; values become strings, or lists of strings for
        // "[]" keys.
        Map<String, Object> camelCaseMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            String cleanKey;
            List<String> existList;
            // keys ending in "[]" are collected into a list under the bare key
            if (key.endsWith("[]")) {
                Object value = entry.getValue();
                // Null values under "[]" keys are dropped rather than added to the list.
                if (value == null) {
                    continue;
                }
                // Cuts at the first '[', so "tags[]" gives "tags" and "tags[0][]" also gives
                // "tags".
                cleanKey = key.substring(0, key.indexOf('['));
                // Entries sharing a bare key, e.g. "tags[0][]" and "tags[1][]", add to one list; a
                // String stored earlier by a plain key of that name is replaced by a new list.
                if (camelCaseMap.containsKey(cleanKey)
                        && camelCaseMap.get(cleanKey) instanceof List) {
                    existList = (List) camelCaseMap.get(cleanKey);
                } else {
                    existList = new ArrayList<>();
                }
                // Values go in through toString, so numbers and booleans enter the list as text.
                existList.add(value.toString());
                camelCaseMap.put(cleanKey, existList);
            } else {
                // String.valueOf turns a null value into the text "null", unlike the list branch,
                // which skips nulls.
                camelCaseMap.put(key, String.valueOf(entry.getValue()));
            }
        }
        return new JSONObject(camelCaseMap);
    }
}
