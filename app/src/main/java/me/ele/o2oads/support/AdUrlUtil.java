package me.ele.o2oads.support;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.o2oads.AdTracker;

public class AdUrlUtil {

    // 从aurl中获取追踪信息（o2o与etype参数），web链接时从其url参数中获取
    public static @Nullable
    Pair<String, String> parseTrackParams(String aurl) {
        // A pair comes back only when both o2o and etype are non-empty; otherwise the result is
        // null.
        Pair<String, String> data = parseDirectParams(aurl);
        if (data == null) {
            if (isWebScheme(aurl)) {
                // Only one level of nesting is unwrapped; a link inside the inner url is not
                // searched.
                aurl = Uri.parse(aurl).getQueryParameter("url");
                data = parseDirectParams(aurl);
            }
        }
        return data;
    }

    private static @Nullable
    Pair<String, String> parseDirectParams(String aurl) {
        try {
            // Any exception raised while parsing is swallowed and ends in a null result.
            Uri uri = Uri.parse(aurl);
            String data = uri.getQueryParameter("o2o");
            String adid = uri.getQueryParameter("etype");
            if (StringUtils2.isNotEmpty(data) && StringUtils2.isNotEmpty(adid)) {
                return new Pair<>(data, adid);
            }
        } catch (Exception e) {

        }
        return null;
    }

    private static boolean isWebScheme(String aurl) {
        return aurl.startsWith("eleme://web") || aurl.startsWith("eleme://windvane");
    }


    // 给url追加一个query parameter
    public static String appendQueryParam(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        return appendQueryParamToUri(uri, key, value);
    }

    // 给url追加一个query parameter，已有的同名参数会被替换
    public static String appendQueryParamToUri(Uri uri, String key, String value) {
        if (uri == null || key == null || value == null) {
            return null;
        }
        // Opaque URIs such as mailto:x are returned unchanged, since Android's query accessors
        // throw on them.
        if (!uri.isHierarchical()) {
            return uri.toString();
        }
        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();
        Set<String> paramNames = uri.getQueryParameterNames();
        // Each name keeps only its first value, so "a?x=1&x=2&k=2&y=3" with key k and value 9
        // becomes "a?x=1&y=3&k=9".
        for (String paramName : paramNames) {
            if (!key.equals(paramName)) {
                builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName));
            }
        }
        builder.appendQueryParameter(key, value);
        return builder.toString();
    }

    // 将一个key-value对放入到P参数中
    public static String putParamIntoP(String url, String key, Object value) {
        try {
            Uri uri = Uri.parse(url);
            String p = uri.getQueryParameter("p");

            JSONObject jsonObject;
            if (p == null) {
                jsonObject = new JSONObject();
            } else {
                // A p that fails to parse as a JSON object lands in the catch, so the url is
                // returned unchanged.
                jsonObject = JSON.parseObject(p);
            }

            // An existing entry with the same key is overwritten.
            jsonObject.put(key, value);

            return appendQueryParamToUri(uri, "p", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    // 将多个key-value对放入到P参数中
    public static String putParamsIntoP(String url, Map<String, Object> params) {
        try {
            Uri uri = Uri.parse(url);
            String p = uri.getQueryParameter("p");

            JSONObject jsonObject;
            if (p == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = JSON.parseObject(p);
            }

            jsonObject.putAll(params);

            return appendQueryParamToUri(uri, "p", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    // 给url追加aliab参数
    public static String appendAliab(String url) {
        return putParamIntoP(url, "aliab", AdTracker.getAliabFlag());
    }

    public static String appendAliabParams(String url, Map<String, Object> params) {

        final Map<String, Object> map;
        if (params == null) {
            // With no caller map, a new map holds only the aliab entry.
            map = new HashMap<>(4);
        } else {
            map = params;
        }
        // A non-null caller map is changed in place and keeps this entry after the call.
        map.put("aliab", AdTracker.getAliabFlag());

        return putParamsIntoP(url, map);
    }
}
