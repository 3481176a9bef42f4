/*
 * Describes named prefetch requests, parsed from a JSON object, each holding an api and a string
 * map of request data. A caller parses them, then calls fillFromUrl with a page URL so that
 * placeholder values in data are replaced by that URL's query parameters before the request is
 * used.
 */
package me.ele.component.webcontainer.prefetch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class PrefetchApi {
    @JSONField(name = "api")
    public String api;
    @JSONField(name = "data")
    public Map<String, String> data;

    /**
     * Each top-level JSON key becomes a map key, and its object is bound to api and data through
     * the JSONField names.
     */
    public static Map<String, PrefetchApi> parseAll(String jsonStr) {
        return JSON.parseObject(jsonStr, new TypeReference<Map<String, PrefetchApi>>() {});
    }

    // 用url的query参数替换data中的占位值
    public void fillFromUrl(String url) {
        Map<String, String> params = parseQuery(url);
        if (this.data != null) {
            // Values are written to a fresh map, which then replaces data as a whole; a
            // placeholder naming an absent query parameter becomes null.
            Map<String, String> newData = new HashMap<>();
            for (String key : this.data.keySet()) {
                String value = this.data.get(key);
                newData.put(key, resolveValue(value, params));
            }
            this.data = newData;
        }
    }

    private static Map<String, String> parseQuery(String url) {
        HttpUrl parsedUrl = HttpUrl.parse(url);
        Map<String, String> params = new HashMap<>();
        // A repeated parameter name keeps its last value, so "?a=1&a=2" gives a=2.
        for (int i = 0; i < parsedUrl.querySize(); i++) {
            params.put(parsedUrl.queryParameterName(i), parsedUrl.queryParameterValue(i));
        }
        return params;
    }

    // #name# 取原值，$name$ 取URL编码后的值，其他原样返回
    private static String resolveValue(String value, Map<String, String> params) {
        String whole = "#";
        String support = "$";
        if (value.startsWith(whole) && value.endsWith(whole)) {
            return params.get(stripMarkers(value));
        } else if (value.startsWith(support) && value.endsWith(support)) {
            return URLEncoder.encode(params.get(stripMarkers(value)));
        } else {
            return value;
        }
    }

    private static String stripMarkers(String it) {
        // Drops the first and last character, so "#id#" becomes "id".
        return it.substring(1, it.length() - 1);
    }
}
