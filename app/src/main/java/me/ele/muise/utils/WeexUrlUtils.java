/*
 * Reads and rewrites URLs that point at Weex or MUS templates. getTemplateParam is the shared
 * lookup: it returns the template from weex_tpl, _wx_tpl, _mus_tpl or weex_original_url, in that
 * order. toHostPath and replaceTemplateParam build on it.
 */
package me.ele.muise.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import me.ele.base.utils.StringUtils2;

public class WeexUrlUtils {
    public static String normalizeUrl(String url, boolean needParam) {
        String result = "";
        try {
            result = url.startsWith("http") ? toHostPath(url, needParam) : url;
            if (result != null) {
                return result;
            }
            return url.substring(url.startsWith("https:") ? 8 : url.startsWith("http:") ? 7 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    private static String toHostPath(String url, boolean needParam) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String result = url;
        try {
            // The whole URL is decoded first so that an encoded template value parses as its own
            // URI; if any step throws, the original url is returned.
            Uri uri = Uri.parse(URLDecoder.decode(url, "utf-8"));
            String tpl = getTemplateParam(uri);
            if (tpl != null) {
                uri = Uri.parse(tpl);
            }
            if (needParam) {
                result = uri.getHost() + uri.getPath();
            } else {
                result = uri.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String buildWeexUrl(String targetUrl, String weexUrl) {
        Uri weexUri = Uri.parse(weexUrl);
        String server = weexUri.getQueryParameter("server");
        if (!"true".equalsIgnoreCase(weexUri.getQueryParameter("wh_weex")) || TextUtils.isEmpty(server) || !server.startsWith("wss://")) {
            Uri uri = Uri.parse(targetUrl);
            if ("dom".equalsIgnoreCase(weexUri.getQueryParameter("weex_mode")) && TextUtils.isEmpty(weexUri.getQueryParameter("renderType"))) {
                uri = uri.buildUpon().appendQueryParameter("renderType", "2").build();
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("weex_tpl"))) {
                targetUrl = uri.toString();
            } else {
                // Rebuilds the query in the same name order, with weex_tpl renamed to _wx_tpl.
                // getQueryParameterNames yields each name once and getQueryParameter gives its
                // first value, so repeated parameters keep only their first value.
                Uri.Builder newBuilder = uri.buildUpon().clearQuery();
                for (String name : uri.getQueryParameterNames()) {
                    newBuilder.appendQueryParameter("weex_tpl".equals(name) ? "_wx_tpl" : name, uri.getQueryParameter(name));
                }
                targetUrl = newBuilder.build().toString();
            }
        } else {
            targetUrl = weexUrl;
        }
        return targetUrl;
    }

    public static boolean isWeexUrl(String url) {
        if (StringUtils2.isNotEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (url.startsWith("eleme://")) {
                return (uri.getQueryParameter("weex_tpl") == null && uri.getQueryParameter("_wx_tpl") == null && uri.getQueryParameter("_mus_tpl") == null && uri.getQueryParameter("weex_original_url") == null) ? false : true;
            } else if ("true".equalsIgnoreCase(uri.getQueryParameter("wh_weex"))) {
                return true;
            } else {
                if ("true".equalsIgnoreCase(uri.getQueryParameter("nonweex"))) {
                    return false;
                }
                // Otherwise the path must end in a dot extension after at least one character:
                // "/a/index.js" is true and "/a/index" is false.
                return uri.getPath().matches("(.+)(\\.[0-9a-zA-Z]+)");
            }
        } else {
            return false;
        }
    }

    public static String replaceTemplateParam(String originLink, String targetTpl) {
        String url = originLink;
        String oldTpl = getTemplateParam(Uri.parse(url));
        try {
            // Swaps the URL-encoded form of the old template for the encoded new one, so it only
            // matches when the link carries the template in URLEncoder's encoding. The link needs
            // one of the template parameters, since URLEncoder rejects a null oldTpl.
            url = url.replace(URLEncoder.encode(oldTpl, "utf-8"), URLEncoder.encode(targetTpl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getTemplateParam(Uri uri) {
        String tpl = uri.getQueryParameter("weex_tpl");
        if (tpl == null) {
            tpl = uri.getQueryParameter("_wx_tpl");
        }
        if (tpl == null) {
            tpl = uri.getQueryParameter("_mus_tpl");
        }
        if (tpl == null) {
            tpl = uri.getQueryParameter("weex_original_url");
        }
        return tpl;
    }
}
