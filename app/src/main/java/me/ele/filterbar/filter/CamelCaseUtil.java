/*
 * Converts underscore-separated names to camel case, either a single string or every key of a map.
 * toCamelCaseKeys runs toCamelCase on each key and keeps the values unchanged. toCamelCase
 * uppercases the character after each underscore, drops that underscore, and keeps one leading
 * underscore.
 */
package me.ele.filterbar.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

public class CamelCaseUtil {
    private static transient IpChange $ipChange;

    private static final Pattern underscorePattern;

    static {
        ReportUtil.addClassCallTime(750778189);
        // \w also matches a digit or an underscore, so a_1 becomes a1 and a__b becomes a_b.
        underscorePattern = Pattern.compile("_(\\w)");
    }

    public static Map<String, Object> toCamelCaseKeys(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52069")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("52069", new Object[]{params});
        }
        if (CollectionUtils2.isEmpty(params)) {
            // An empty input comes back as the same instance, not as a new map.
            return params;
        }

        // identity map keeps every converted key, even when two of them are equal
        Map<String, Object> camelCaseParams = new IdentityHashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            camelCaseParams.put(toCamelCase(entry.getKey()), entry.getValue());
        }
        return camelCaseParams;
    }

    public static String toCamelCase(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52084")) {
            return (String) ipChange.ipc$dispatch("52084", new Object[]{str});
        }
        // A string with no underscore, such as shopId, is returned as is.
        if (StringUtils2.isEmpty(str) || !str.contains("_")) {
            return str;
        }

        Matcher matcher = underscorePattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        // Example: shop_id_list matches _i and _l, giving shopIdList; a trailing underscore has
        // nothing after it, so it stays.
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);

        // The leading underscore was consumed together with the next character, so _id became Id,
        // and it is restored here to give _Id.
        if (str.startsWith("_")) {
            sb.insert(0, "_");
        }

        return sb.toString();
    }
}
