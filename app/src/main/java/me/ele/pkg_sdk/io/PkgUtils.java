/*
 * Helpers for the package SDK that reduce page URLs to manifest URLs and cache keys, compare URLs
 * by root and query, compare dotted version strings, build an Intent of app metadata, and rewrite
 * a request JSON into the params shape used for mtop calls. All methods are static and share no
 * state beyond the log tag. The URL helpers log or swallow parse errors and fall back to an empty
 * string, the input, or false, while compareVersions lets parse errors propagate to the caller.
 */
package me.ele.pkg_sdk.io;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import me.ele.pkg_sdk.PkgSdkManager;

/**
 * 通用工具方法
 *
 */

public class PkgUtils {
  private final static String TAG = "PkgSDK.Utils";

  public static String toManifestUrl(String pageUrl) {
    String manifestUrl = "";
    try {
      Uri uri = Uri.parse(pageUrl);
      String scheme = uri.getScheme();
      String host = uri.getHost();
      String path = uri.getPath();
      // 只接受 query params 只有 wh_ttid=native&pha=true
      manifestUrl = scheme + "://" + host + path + "?wh_ttid=native&pha=true";
    } catch (Exception e) {
      Logger2.error(TAG, "pageUrl2ManifestUrl error, e=" + e);
    }
    return manifestUrl;
  }

  public static String toManifestPrefetchKey(String pageUrl) {
    String manifestUrl = "";
    try {
      Uri uri = Uri.parse(pageUrl);
      String scheme = uri.getScheme();
      String host = uri.getHost();
      String path = uri.getPath();
      manifestUrl = scheme + "://" + host + path;
    } catch (Exception e) {
      Logger2.error(TAG, "pageUrl2ManifestPrefetchKey error, e=" + e);
    }
    return manifestUrl;
  }

  /**
   * Both timestamps come from one clock read so they agree, e.g. now=12345 gives "12345" in
   * milliseconds and "12" in seconds; appVersion is added only once an app context exists.
   */
  public static Intent buildAppInfoIntent() {
    Intent appInfo = new Intent();
    appInfo.putExtra("osNameLowerCase", "android");
    if (PkgSdkManager.getAppContext() != null) {
      appInfo.putExtra("appVersion", PkgSdkManager.getAppVersion());
    }
    appInfo.putExtra("appName", "ELMC");
    long now = System.currentTimeMillis();
    appInfo.putExtra("timestampInMillisecond", "" + now);
    appInfo.putExtra("timestamp", "" + now / 1000L);
    return appInfo;
  }

  /**
   * Mutates the request in place: keys from "data" are merged into "params", overwriting
   * same-named keys and creating "params" if needed, then legacy names are translated; with
   * neither key present nothing changes.
   */
  public static void normalizeMtopParams(@NonNull JSONObject request) {
    if (request.containsKey("data")) {
      JSONObject data = request.getJSONObject("data");
      if (data != null) {
        JSONObject params = request.containsKey("params") ? request.getJSONObject("params") : null;
        if (params == null) {
          params = new JSONObject();
          request.put("params", params);
        }
        params.putAll(data);
      }
    }

    if (request.containsKey("params")) {
      JSONObject params = request.getJSONObject("params");
      if (params == null) {
        // invalid params
        return;
      }

      // timer is renamed to timeout only when its value reads as an Integer; a null value leaves
      // "timer" in place.
      if (params.containsKey("timer")) {
        Integer timeout = params.getInteger("timer");
        if (timeout != null) {
          params.remove("timer");
          params.put("timeout", timeout);
        }
      }

      // An absent "post" defaults to GET; any other value, such as "1" or a present null, selects
      // POST, and "post" is removed either way.
      String postString = params.containsKey("post") ? params.getString("post") : "0";
      params.remove("post");
      params.put("method", TextUtils.equals(postString, "0") ? "GET" : "POST");

      // "type" is removed even when empty; only a non-empty value is carried over to dataType.
      if (params.containsKey("type")) {
        String type = params.getString("type");
        params.remove("type");
        if (!TextUtils.isEmpty(type)) {
          params.put("dataType", type);
        }
      }

      if (params.containsKey("isSec")) {
        Integer isSec = params.getInteger("isSec");
        if (isSec != null) {
          params.remove("isSec");
          params.put("secType", isSec);
        }
      }

      // An explicit needLogin takes precedence over ecode; ecode 0 maps to false and any other
      // number to true.
      if (!params.containsKey("needLogin") && params.containsKey("ecode")) {
        Integer ecode = params.getInteger("ecode");
        if (ecode != null) {
          params.remove("ecode");
          params.put("needLogin", ecode != 0);
        }
      }

      // Ensures the five header and query names are listed in mtopIgnore, adding only missing ones
      // so repeated calls do not duplicate them.
      JSONArray mtopIgnore = params.containsKey("mtopIgnore") ? params.getJSONArray("mtopIgnore") : null;
      if (mtopIgnore == null) {
        mtopIgnore = new JSONArray();
        params.put("mtopIgnore", mtopIgnore);
      }
      if (!mtopIgnore.contains("ext_headers")) {
        mtopIgnore.add("ext_headers");
      }
      if (!mtopIgnore.contains("x-ua")) {
        mtopIgnore.add("x-ua");
      }
      if (!mtopIgnore.contains("user-agent")) {
        mtopIgnore.add("user-agent");
      }
      if (!mtopIgnore.contains("pageUrl")) {
        mtopIgnore.add("pageUrl");
      }
      if (!mtopIgnore.contains("ext_querys")) {
        mtopIgnore.add("ext_querys");
      }
    }
  }

  /**
   * oldUrl包含newUrl的query，则返回true
   */
  public static boolean isSameUrlWithParams(@NonNull String oldUrl, String newUrl) {
    boolean res = false;
    try {
      if (TextUtils.isEmpty(oldUrl) || TextUtils.isEmpty(newUrl)) {
        return res;
      }
      String oldRoot = stripQuery(oldUrl);
      String newRoot = stripQuery(newUrl);
      if (TextUtils.isEmpty(oldRoot) || !TextUtils.equals(oldRoot, newRoot)) {
        return res;
      }

      Uri oldUri = Uri.parse(oldUrl);
      Uri newUri = Uri.parse(newUrl);
      // oldUrl包含newUrl的query，则返回true
      Set<String> names = newUri.getQueryParameterNames();
      for (String name : names) {
        if (!TextUtils.isEmpty(name)
            && !TextUtils.equals(newUri.getQueryParameter(name), oldUri.getQueryParameter(name))) {
          return res;
        }
      }
      res = true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Keeps only protocol, host and path, dropping query and fragment. Text that does not parse as
   * a URL, null included, comes back unchanged.
   */
  public static String simplifyUrl(String url) {
    try {
      java.net.URL u = new java.net.URL(url);
      return u.getProtocol() + "://" + u.getHost() + u.getPath();
    } catch (Throwable e) {
      return url;
    }
  }

  public static String stripQuery(@NonNull String url) {
    // Cuts at the first '?', so "a?b?c" gives "a"; a URL with a fragment but no '?' is returned
    // whole.
    int qIdx = url.indexOf('?');
    if (qIdx >= 0 && qIdx <= url.length() - 1) {
      return url.substring(0, qIdx);
    }
    return url;
  }

  /**
   * 比较两个版本号大小的方法
   * verA < verB 返回 -1
   * verA > verB 返回 1
   * verA == verB 返回0
   */
  public static int compareVersions(String verA, String verB) {
    String[] versionA = verA.split("\\.");
    String[] versionB = verB.split("\\.");

    // Missing trailing parts count as 0, so "1.2" equals "1.2.0", and parts compare as numbers, so
    // "1.10" is greater than "1.9".
    int maxLength = Math.max(versionA.length, versionB.length);

    for (int i = 0; i < maxLength; i++) {
      // A part that is not a decimal int, such as "2a" or the empty part in "1..2", throws
      // NumberFormatException instead of returning a result, as does a null argument when split is
      // called.
      int partA = (i < versionA.length) ? Integer.parseInt(versionA[i]) : 0;
      int partB = (i < versionB.length) ? Integer.parseInt(versionB[i]) : 0;
      int comparison = Integer.valueOf(partA).compareTo(partB);
      if (comparison != 0) {
        return comparison;
      }
    }
    return 0;
  }
}
