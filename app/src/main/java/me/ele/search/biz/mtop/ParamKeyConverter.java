/*
 * Rewrites each key of a String-keyed map through toCamelCase and keeps its value, returning a new
 * IdentityHashMap. When CollectionUtils2.isEmpty reports the source empty, the source itself is
 * returned. Keys are converted with underscorePattern, and a leading underscore is kept.
 */
package me.ele.search.biz.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

public class ParamKeyConverter {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final Pattern underscorePattern;

    static {
        ReportUtil.addClassCallTime(728427170);
        underscorePattern = Pattern.compile("");
    }

    public static Map<String, Object> camelCaseKeys(Map<String, Object> source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26763")) {
            return (Map) ipChange.ipc$dispatch("26763", new Object[]{source});
        } else if (CollectionUtils2.isEmpty(source)) {
            return source;
        } else {
            // An IdentityHashMap compares keys by reference, so distinct String instances with
            // equal text stay separate entries and do not overwrite each other.
            Map<String, Object> resultMap = new IdentityHashMap<>();
            for (Map.Entry<String, Object> kv : source.entrySet()) {
                resultMap.put(toCamelCase(kv.getKey()), kv.getValue());
            }
            return resultMap;
        }
    }

    private static String toCamelCase(String original) {
        IpChange ipChange = $ipChange;
        String str = "_";
        if (AndroidInstantRuntime.support(ipChange, "26768")) {
            return (String) ipChange.ipc$dispatch("26768", new Object[]{original});
        } else if (StringUtils2.isEmpty(original) || !original.contains(str)) {
            return original;
        } else {
            Matcher matcher = underscorePattern.matcher(original);
            StringBuffer buffer = new StringBuffer();
            while (matcher.find()) {
                // Each match is replaced by its first capture group in upper case, and appendTail
                // then adds the text after the last match.
                matcher.appendReplacement(buffer, matcher.group(1).toUpperCase());
            }
            matcher.appendTail(buffer);
            // A leading underscore in the original is put back in front of the result after the
            // replacements.
            if (original.startsWith(str)) {
                buffer.insert(0, str);
            }
            return buffer.toString();
        }
    }
}
