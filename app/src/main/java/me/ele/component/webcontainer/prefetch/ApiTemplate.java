/*
 * Holds a request template (an api name plus a data map) read from a JSON config that maps names
 * to templates. It fills the data values from the query of a page URL. Call resolveParams after
 * parsing; it replaces params with a new map of resolved values.
 */
package me.ele.component.webcontainer.prefetch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class ApiTemplate {

    @JSONField(name = "api")
    public String api;

    @JSONField(name = "data")
    public Map<String, String> params;

    public static Map<String, ApiTemplate> parseTemplates(String config) {
        Map<String, ApiTemplate> templates = JSON.parseObject(config, new TypeReference<Map<String, ApiTemplate>>() {});
        return templates;
    }

    /**
     * A value of the form #name# takes the decoded query value of name, $name$ takes that value
     * URL-encoded again, and any other value is kept as is. For example, with ?shop=42&q=a%20b,
     * {"id":"#shop#","kw":"$q$"} becomes id 42 and kw a+b.
     */
    public void resolveParams(String url) {
        Map<String, String> queryParams = parseQueryParams(url);

        if (params != null) {
            Map<String, String> apiParams = new HashMap<>();
            for (String key : params.keySet()) {
                String param = params.get(key);
                apiParams.put(key, resolveValue(param, queryParams));
            }
            this.params = apiParams;
        }
    }

    private static Map<String, String> parseQueryParams(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        Map<String, String> map = new HashMap<>();
        // If a name repeats in the query, the later value replaces the earlier one.
        for (int i = 0; i < httpUrl.querySize(); i++) {
            map.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
        }

        return map;
    }

    private static String resolveValue(String param, Map<String, String> queryParams) {

        if (param.startsWith("#") && param.endsWith("#")) {
            return queryParams.get(stripMarkers(param));
        } else if (param.startsWith("$") && param.endsWith("$")) {
            String value = queryParams.get(stripMarkers(param));
            // The one-argument encode uses the platform default charset.
            return URLEncoder.encode(value);
        } else {
            return param;
        }
    }

    private static String stripMarkers(String param) {
        return param.substring(1, param.length() - 1);
    }
}
