/*
 * Describes one prefetch request, made of an api name and a data template, and parses a JSON
 * object of such entries keyed by name. fillParams turns the template into concrete values taken
 * from the query of a page URL. A value wrapped in '#' marks is replaced by the same-named query
 * value, and one wrapped in '$' marks gets that value URL-encoded.
 */
package me.ele.component.webcontainer.prefetch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class PrefetchConfig2 {
    private static transient IpChange $ipChange;

    @JSONField(name = "api")
    public String api;

    /**
     * A template map: each value is either literal text or a query parameter name between a pair
     * of matching markers.
     */
    @JSONField(name = "data")
    public Map<String, String> data;

    public static Map<String, PrefetchConfig2> parseAll(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52954")) {
            return (Map<String, PrefetchConfig2>) ipChange.ipc$dispatch("52954", new Object[]{json});
        }
        return JSON.parseObject(json, new TypeReference<Map<String, PrefetchConfig2>>() {
        });
    }

    /**
     * url must be an http or https URL, because parseQuery reads it with OkHttp's HttpUrl.parse.
     */
    public void fillParams(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52962")) {
            ipChange.ipc$dispatch("52962", new Object[]{this, url});
            return;
        }
        Map<String, String> params = parseQuery(url);
        if (data != null) {
            // A new map replaces data instead of editing it in place. After the first call the
            // markers are gone, so a second call leaves the values unchanged.
            Map<String, String> newData = new HashMap<>();
            for (String key : data.keySet()) {
                String value = data.get(key);
                newData.put(key, resolveValue(value, params));
            }
            data = newData;
        }
    }

    private static Map<String, String> parseQuery(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52959")) {
            return (Map<String, String>) ipChange.ipc$dispatch("52959", new Object[]{url});
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        Map<String, String> mapQuery = new HashMap<>();
        // A parameter that appears twice keeps its last value, because each later put overwrites
        // the earlier one.
        for (int i = 0; i < httpUrl.querySize(); i++) {
            mapQuery.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
        }

        return mapQuery;
    }

    private static String resolveValue(String value, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52975")) {
            return (String) ipChange.ipc$dispatch("52975", new Object[]{value, params});
        }
        if (value.startsWith("#") && value.endsWith("#")) {
            return params.get(stripMarkers(value));
        }

        // The single-argument URLEncoder.encode uses the platform's default charset, so the value
        // "a b" becomes "a+b".
        if (value.startsWith("$") && value.endsWith("$")) {
            return URLEncoder.encode(params.get(stripMarkers(value)));
        }

        return value;
    }

    private static String stripMarkers(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52982")) {
            return (String) ipChange.ipc$dispatch("52982", new Object[]{value});
        }
        // The first and last characters are removed, so "#shopId#" gives "shopId".
        return value.substring(1, value.length() - 1);
    }
}
