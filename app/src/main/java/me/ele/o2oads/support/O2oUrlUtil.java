package me.ele.o2oads.support;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.o2oads.O2OAdsUtils;

public class O2oUrlUtil {

    @Nullable
    public static Pair<String, String> parseO2oParams(String decodedUrl) {
        Pair<String, String> result = parseDirectParams(decodedUrl);

        // Only one level of nesting is checked: the inner url is parsed directly and not unwrapped
        // again.
        if (result == null && isWebScheme(decodedUrl)) {
            Uri uri = Uri.parse(decodedUrl);
            String iUrl = uri.getQueryParameter("url");
            result = parseDirectParams(iUrl);
        }
        return result;
    }

    @Nullable
    private static Pair<String, String> parseDirectParams(String decodedUrl) {
        try {
            // Any parse failure, such as a null input, is caught and treated as no match.
            Uri uri = Uri.parse(decodedUrl);
            final String o2o = uri.getQueryParameter("o2o");
            final String etype = uri.getQueryParameter("etype");

            // Both values must be non-empty; a URL with o2o but no etype yields null.
            if (StringUtils2.isNotEmpty(o2o) && StringUtils2.isNotEmpty(etype)) {
                return new Pair<>(o2o, etype);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private static boolean isWebScheme(String decodedUrl) {
        return decodedUrl.startsWith("eleme://web") || decodedUrl.startsWith("eleme://windvane");
    }

    /**
     * 替换url中某个参数
     */
    public static String replaceQueryParam(String url, String key, String newValue) {
        return replaceQueryParam(Uri.parse(url), key, newValue);
    }

    /**
     * @see #replaceQueryParam(String, String, String)
     */
    public static String replaceQueryParam(Uri url, String key, String newValue) {
        // Any null argument yields null rather than the original URL.
        if (url == null || key == null || newValue == null) {
            return null;
        }
        // Opaque URIs such as mailto:x have no parsed query, so they are returned as they are.
        if (!url.isHierarchical()) {
            return url.toString();
        }

        // Rebuilding from getQueryParameterNames keeps only the first value of a repeated name,
        // and the replaced key ends up last: a=1&p=x&b=2 with key p becomes a=1&b=2&p=new; the key
        // is appended even when it was absent.
        Uri.Builder builder = url.buildUpon().clearQuery();
        for (String paramName : url.getQueryParameterNames()) {
            if (!key.equals(paramName)) {
                builder.appendQueryParameter(paramName, url.getQueryParameter(paramName));
            }
        }

        return builder
                .appendQueryParameter(key, newValue)
                .toString();
    }

    /**
     * 在所有的url中的 params参数中 后置参数
     */
    public static String putParam(String url, String key, Object value) {
        try {
            Uri uri = Uri.parse(url);
            // The p parameter is expected to hold a JSON object; when absent, a new one is
            // started.
            String pString = uri.getQueryParameter("p");

            JSONObject pJson;
            if (pString == null) {
                pJson = new JSONObject();
            } else {
                pJson = JSON.parseObject(pString);
            }

            // An existing entry with the same key in p is overwritten.
            pJson.put(key, value);
            return replaceQueryParam(uri, "p", pJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse or JSON errors fall through to here, and the URL comes back unchanged.
        return url;
    }

    /**
     * 在所有的url中的 params参数中 后置参数
     */
    public static String putParams(String url, Map<String, Object> params) {
        try {
            Uri uri = Uri.parse(url);
            String pString = uri.getQueryParameter("p");

            JSONObject pJson;
            if (pString == null) {
                pJson = new JSONObject();
            } else {
                pJson = JSON.parseObject(pString);
            }

            // Entries in params overwrite same-named keys already in p.
            pJson.putAll(params);

            return replaceQueryParam(uri, "p", pJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String appendDeviceId(String originalUrl) {
        return putParam(originalUrl, "aliab", O2OAdsUtils.getAliabFlag());
    }

    public static String appendDeviceIdWithParams(String originalUrl, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>(4);
        }
        // The caller's map is modified in place, and aliab overrides any value it already had.
        params.put("aliab", O2OAdsUtils.getAliabFlag());
        return putParams(originalUrl, params);
    }

}
