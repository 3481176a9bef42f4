/*
 * Reads and rewrites query parameters of app URLs for ad tracking. parseO2oParams pulls the
 * o2o/etype pair from a URL, or from the URL nested in the "url" parameter of eleme web links.
 * replaceQueryParam rebuilds a hierarchical URI with one key set to a new value. The JSON helpers
 * merge entries into the JSON object held in the "p" parameter, write it back through
 * replaceQueryParam, and return the original string on any failure. The A/B helpers add the
 * "aliab" flag from AdTracker through those JSON helpers.
 */
package me.ele.o2oads.support;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.o2oads.AdTracker;

public class UrlUtils2 {
    /**
     * Each method reads this first. When AndroidInstantRuntime.support reports true for the
     * method's string id, the arguments go to ipc$dispatch, and its result is returned instead of
     * running the body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(448185220);
    }

    /**
     * 解析o2o开头的专用参数
     *
     * @return Nullable <o2o, etype>
     */
    @Nullable
    public static Pair<String, String> parseO2oParams(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52696")) {
            return (Pair<String, String>) ipChange.ipc$dispatch("52696", new Object[]{url});
        }
        {
            Pair<String, String> pair = parseO2oPair(url);
            return pair == null && isWebScheme(url) ? parseO2oPair(Uri.parse(url).getQueryParameter("url")) : pair;
        }
    }

    @Nullable
    private static Pair<String, String> parseO2oPair(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52700")) {
            return (Pair<String, String>) ipChange.ipc$dispatch("52700", new Object[]{url});
        }
        {
            // Any exception thrown while parsing is swallowed, and the method then returns null.
            try {
                Uri uri = Uri.parse(url);
                String o2o = uri.getQueryParameter("o2o");
                String etype = uri.getQueryParameter("etype");
                // Both values must be non-empty, so "?o2o=1" alone gives null.
                if (StringUtils2.isNotEmpty(o2o) && StringUtils2.isNotEmpty(etype)) {
                    return new Pair<>(o2o, etype);
                }
            } catch (Exception ignore) {
            }
            return null;
        }
    }

    private static boolean isWebScheme(String url) {
        IpChange ipChange = $ipChange;
        // A plain case-sensitive prefix test on the raw string.
        return AndroidInstantRuntime.support(ipChange, "52744") ? ((Boolean) ipChange.ipc$dispatch("52744", new Object[]{url})).booleanValue() : url.startsWith("eleme://web") || url.startsWith("eleme://windvane");
    }

    public static String replaceQueryParam(String url, String key, String val) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52677") ? (String) ipChange.ipc$dispatch("52677", new Object[]{url, key, val}) : replaceQueryParam(Uri.parse(url), key, val);
    }


    public static String replaceQueryParam(Uri uri, String key, String val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52684")) {
            return (String) ipChange.ipc$dispatch("52684", new Object[]{uri, key, val});
        }
        // A null uri, key or value gives null rather than a URL.
        if (uri == null || key == null || val == null) {
            return null;
        }
        // Opaque URIs such as "mailto:x" have no query to edit, so they come back unchanged.
        if (!uri.isHierarchical()) {
            // if uri is opaque, return directly
            return uri.toString();
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        // getQueryParameter returns only the first value, so a repeated name collapses to one
        // entry.
        for (String name : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        // The key is always appended last, so "a=1&k=2&b=3" with k=9 becomes "a=1&b=3&k=9".
        builder.appendQueryParameter(key, val);
        return builder.toString();
    }

    /**
     * {@code p=xxx} 支持Json添加参数
     *
     * @param key 为了防止和Json对象的key冲突, 建议添加特殊前缀, 用下划线"_"分隔
     *            <br>如: UrlUtils2.putJsonParam(url, randomUuid, System.currentTimeMillis());
     */
    public static String putJsonParam(String url, String key, Object val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52719")) {
            return (String) ipChange.ipc$dispatch("52719", new Object[]{url, key, val});
        }
        try {
            Uri uri = Uri.parse(url);
            String pJsonStr = uri.getQueryParameter("p");
            // A missing "p" starts an empty object. If "p" is not a JSON object, the parse throws
            // and the unchanged url is returned.
            JSONObject jsonObject = pJsonStr == null ? new JSONObject() : JSON.parseObject(pJsonStr);
            // This overwrites any existing entry with the same key.
            jsonObject.put(key, val);
            // The builder URL-encodes the serialized JSON when it writes the new "p".
            return replaceQueryParam(uri, "p", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String putJsonParams(String url, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52734")) {
            return (String) ipChange.ipc$dispatch("52734", new Object[]{url, params});
        }
        try {
            Uri uri = Uri.parse(url);
            String pJsonStr = uri.getQueryParameter("p");
            JSONObject jsonObject = pJsonStr == null ? new JSONObject() : JSON.parseObject(pJsonStr);
            // Entries in params overwrite matching keys already in "p".
            jsonObject.putAll(params);
            return replaceQueryParam(uri, "p", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String addAbTestParam(String url) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52706") ? (String) ipChange.ipc$dispatch("52706", new Object[]{url}) : putJsonParam(url, "aliab", AdTracker.getAliabFlag());
    }

    public static String addAbTestParams(String url, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52711")) {
            return (String) ipChange.ipc$dispatch("52711", new Object[]{url, params});
        }
        // A non-null map is modified in place, so the caller's map keeps the added "aliab" entry.
        Map<String, Object> hashMap = (params == null ? new HashMap<>(4) : params);
        hashMap.put("aliab", AdTracker.getAliabFlag());
        return putJsonParams(url, hashMap);
    }
}
