/*
 * Static helpers that rewrite page URLs, normalize prefetch parameter objects and compare resource
 * URLs. The two page-URL helpers rebuild a URL from its scheme, host and path, so the port, query
 * and fragment are dropped. One appends fixed manifest parameters and the other does not.
 * normalizePrefetchParams edits a JSONObject in place, renaming legacy keys and adding default
 * ignore fields. isUrlParamsMatch and removeQuery work together to compare two URLs by path and
 * query parameters.
 */
package me.ele.pkg_sdk.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

public class PkgSdkUtils {

    private static final String TAG = "PkgSDK.Utils";

    public static String pageUrlToManifestUrl(String pageUrl) {
        String manifestUrl = "";
        try {
            Uri uri = Uri.parse(pageUrl);
            manifestUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath() + "?wh_ttid=native&pha=true";
        } catch (Exception e) {
            PkgLog.logError(TAG, "pageUrl2ManifestUrl error, e=" + e);
        }
        return manifestUrl;
    }

    public static String pageUrlToManifestPrefetchKey(String pageUrl) {
        String key = "";
        try {
            Uri uri = Uri.parse(pageUrl);
            // Same rebuild without the fixed parameters, so page URLs that differ only in query or
            // fragment share one key.
            key = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        } catch (Exception e) {
            PkgLog.logError(TAG, "pageUrl2ManifestPrefetchKey error, e=" + e);
        }
        return key;
    }

    public static Intent createTimestampIntent() {
        Intent intent = new Intent();
        intent.putExtra("osNameLowerCase", "android");
        long time = System.currentTimeMillis();
        // Both values are strings. The seconds value uses integer division and truncates, so
        // 12345678 ms gives "12345".
        intent.putExtra("timestampInMillisecond", time + "");
        intent.putExtra("timestamp", time / 1000 + "");
        return intent;
    }

    public static void normalizePrefetchParams(@NonNull JSONObject prefetchParams) {
        // Keys under "data" are copied into "params", creating it if needed, and overwrite any
        // existing params keys with the same name.
        if (prefetchParams.containsKey("data")) {
            JSONObject extraParams = prefetchParams.getJSONObject("data");
            if (extraParams != null) {
                JSONObject params2 = prefetchParams.containsKey("params") ? prefetchParams.getJSONObject("params") : null;
                if (params2 == null) {
                    params2 = new JSONObject();
                    prefetchParams.put("params", params2);
                }
                params2.putAll(extraParams);
            }
        }

        if (prefetchParams.containsKey("params")) {
            JSONObject params = prefetchParams.getJSONObject("params");
            if (params != null) {
                //prefetch timer -> timeout
                if (params.containsKey("timer")) {
                    // The key is renamed only when the value reads as an integer; otherwise
                    // "timer" is left in place.
                    Integer timeout = params.getInteger("timer");
                    if (timeout != null) {
                        params.remove("timer");
                        params.put("timeout", timeout);
                    }
                }

                //prefetch post -> method = GET(0)/POST(1 or others)
                String post = params.containsKey("post") ? params.getString("post") : "0";
                params.remove("post");
                params.put("method", TextUtils.equals(post, "0") ? "GET" : "POST");

                //prefetch type -> dataType
                if (params.containsKey("type")) {
                    // "type" is removed even when empty, but "dataType" is added only for a
                    // non-empty value.
                    String type = params.getString("type");
                    params.remove("type");
                    if (!TextUtils.isEmpty(type)) {
                        params.put("dataType", type);
                    }
                }

                //prefetch isSec -> secType
                if (params.containsKey("isSec")) {
                    Integer secType = params.getInteger("isSec");
                    if (secType != null) {
                        params.remove("isSec");
                        params.put("secType", secType);
                    }
                }

                //prefetch ecode 0/1 -> needLogin false/true
                if (!params.containsKey("needLogin") && params.containsKey("ecode")) {
                    Integer ecode = params.getInteger("ecode");
                    if (ecode != null) {
                        params.remove("ecode");
                        params.put("needLogin", ecode != 0);
                    }
                }

                //add Mtop ignore fields into params
                JSONArray mtopIgnoreJA = params.containsKey("mtopIgnore") ? params.getJSONArray("mtopIgnore") : null;
                if (mtopIgnoreJA == null) {
                    mtopIgnoreJA = new JSONArray();
                    params.put("mtopIgnore", mtopIgnoreJA);
                }

                //add default ignore fields into params
                if (!mtopIgnoreJA.contains("ext_headers")) {
                    mtopIgnoreJA.add("ext_headers");
                }
                if (!mtopIgnoreJA.contains("x-ua")) {
                    mtopIgnoreJA.add("x-ua");
                }
                if (!mtopIgnoreJA.contains("user-agent")) {
                    mtopIgnoreJA.add("user-agent");
                }
                if (!mtopIgnoreJA.contains("pageUrl")) {
                    mtopIgnoreJA.add("pageUrl");
                }
                if (!mtopIgnoreJA.contains("ext_querys")) {
                    mtopIgnoreJA.add("ext_querys");
                }
            }
        }
    }

    public static boolean isUrlParamsMatch(@NonNull String configUrl, String reqUrl) {
        try {
            // Either URL being empty, or any exception while parsing, gives false.
            if (TextUtils.isEmpty(configUrl) || TextUtils.isEmpty(reqUrl)) {
                return false;
            }

            String configUrlWithoutQuery = removeQuery(configUrl);
            String reqUrlWithoutQuery = removeQuery(reqUrl);

            // The parts before '?' must be equal and non-empty. For example, "a.com/x.js?v=1" and
            // "a.com/x.js?v=2" pass this step but fail the parameter loop.
            if (TextUtils.isEmpty(configUrlWithoutQuery) || !TextUtils.equals(configUrlWithoutQuery, reqUrlWithoutQuery)) {
                return false;
            }

            final Uri configUri = Uri.parse(configUrl);
            final Uri reqUri = Uri.parse(reqUrl);
            Set<String> queryParams = reqUri.getQueryParameterNames();
            String paramValue;
            // Only parameters of reqUrl are checked, against configUrl's values. configUrl
            // "x?v=1&t=2" with reqUrl "x?v=1" gives true, and swapping the two gives false. The
            // order of parameters does not matter.
            for (String param : queryParams) {
                if (!TextUtils.isEmpty(param)) {
                    paramValue = reqUri.getQueryParameter(param);
                    String configParamValue = configUri.getQueryParameter(param);
                    if (!TextUtils.equals(paramValue, configParamValue)) {
                        return false;
                    }
                }
            }
            return true; // 符合
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String removeQuery(@NonNull String originUrl) {
        // Cuts at the first '?', so anything after it, a fragment included, is dropped. For
        // example "a/b?x=1" gives "a/b" and "a?" gives "a". A URL with no '?' comes back
        // unchanged.
        int index = originUrl.indexOf('?');
        if (index >= 0 && index <= originUrl.length() - 1) {
            return originUrl.substring(0, index);
        }
        return originUrl;
    }
}
