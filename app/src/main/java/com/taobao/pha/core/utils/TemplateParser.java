/*
 * Fills placeholders of the form ${source} or ${source.name}, where source is queryParams, url,
 * cookie, env or storage, in strings and in whole JSON trees. parseStringTemplate asks the
 * DataSourceProvider for each matched placeholder. The two JSON methods walk objects and arrays
 * recursively, template both keys and values, and build new containers, so the input is left
 * unchanged. Scalar values come out as strings, and nodes of other types are logged and dropped.
 */
package com.taobao.pha.core.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser {
    private static transient IpChange $ipChange;
    private static final String TAG = "TemplateParser";
    /**
     * The dot and the name are both optional, so ${url}, ${url.path} and even ${urlpath} all
     * match. ${other.x} does not match and stays as written.
     */
    private static final Pattern PATTERN = Pattern.compile("\\$\\{(queryParams|url|cookie|env|storage)\\.?(\\w+)?\\}");

    @NonNull
    public static JSONObject parseJsonObjectTemplate(@NonNull JSONObject jsonObject, @NonNull DataSourceProvider dataSourceProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150161")) {
            return (JSONObject) ipChange.ipc$dispatch("150161", new Object[]{jsonObject, dataSourceProvider});
        }
        JSONObject result = new JSONObject();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                continue;
            }
            String parsedKey = parseStringTemplate(key, dataSourceProvider);
            Object node = entry.getValue();
            // An entry is dropped when its value is null or its key templates to an empty string,
            // for example key "${env.missing}" with no provider value. If two keys template to the
            // same text, the entry visited last overwrites the other.
            if (node != null && !parsedKey.equals("")) {
                if (isPrimitiveTypeOrString(node)) {
                    // Numbers and booleans are turned into their text, so 5 becomes "5" and true
                    // becomes "true" in the result.
                    result.put(parsedKey, parseStringTemplate(node.toString(), dataSourceProvider));
                } else if (node instanceof JSONObject) {
                    result.put(parsedKey, parseJsonObjectTemplate((JSONObject) node, dataSourceProvider));
                } else if (node instanceof JSONArray) {
                    result.put(parsedKey, parseJsonArrayTemplate((JSONArray) node, dataSourceProvider));
                } else {
                    LogUtils.loge(TAG, "unsupported type");
                }
            }
        }
        return result;
    }

    public static String parseStringTemplate(@NonNull String content, @NonNull DataSourceProvider dataSourceProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150169")) {
            return (String) ipChange.ipc$dispatch("150169", new Object[]{content, dataSourceProvider});
        }
        Matcher regexMatcher = PATTERN.matcher(content);
        StringBuffer result = new StringBuffer();
        while (regexMatcher.find()) {
            // The provider receives the whole match including ${ and }, for example
            // "${queryParams.id}", not just the name. A null answer erases the placeholder.
            String replacement = dataSourceProvider.get(regexMatcher.group());
            // the provided value is inserted literally
            regexMatcher.appendReplacement(result, Matcher.quoteReplacement(replacement == null ? "" : replacement));
        }
        regexMatcher.appendTail(result);
        return result.toString();
    }

    public static JSONArray parseJsonArrayTemplate(@NonNull JSONArray jsonArray, @NonNull DataSourceProvider dataSourceProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150135")) {
            return (JSONArray) ipChange.ipc$dispatch("150135", new Object[]{jsonArray, dataSourceProvider});
        }
        JSONArray result = new JSONArray();
        for (int index = 0; index < jsonArray.size(); index++) {
            // Null elements are skipped, so the result can be shorter than the input and later
            // elements move to lower indices.
            Object node = jsonArray.get(index);
            if (node != null) {
                if (isPrimitiveTypeOrString(node)) {
                    result.add(parseStringTemplate(node.toString(), dataSourceProvider));
                } else if (node instanceof JSONObject) {
                    result.add(parseJsonObjectTemplate((JSONObject) node, dataSourceProvider));
                } else if (node instanceof JSONArray) {
                    result.add(parseJsonArrayTemplate((JSONArray) node, dataSourceProvider));
                } else {
                    LogUtils.loge(TAG, "unsupported type");
                }
            }
        }
        return result;
    }

    private static boolean isPrimitiveTypeOrString(Object node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150108")) {
            return ((Boolean) ipChange.ipc$dispatch("150108", new Object[]{node})).booleanValue();
        }
        // Any other value, such as a BigDecimal, falls through to the unsupported branch in the
        // callers and is left out of the result.
        return (node instanceof Byte) || (node instanceof Character) || (node instanceof Boolean) || (node instanceof Short) || (node instanceof Integer) || (node instanceof Float) || (node instanceof Double) || (node instanceof Long) || (node instanceof String);
    }
}
