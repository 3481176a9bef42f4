/*
 * Normalizes, classifies and rewrites page URLs that may carry a template address in the weex_tpl,
 * _wx_tpl, _mus_tpl or weex_original_url query parameter; getTemplateFromUri is the shared lookup
 * that toHostAndPath and replaceTemplateUrl rely on.
 */
package me.ele.muise.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;

import me.ele.base.utils.StringUtils2;

public class UrlUtil {

    /**
     * @param url            url
     * @param isUserCacheUrl 是否简单的使用原始url
     * @return url
     */
    public static String normalizeUrl(String url, boolean isUserCacheUrl) {
        int prefixLength = 0;
        // URLs starting with http go through toHostAndPath and others come back as given; a null
        // url throws inside the try and null is returned.
        try {
            String result;
            if (url.startsWith("http")) {
                result = UrlUtil.toHostAndPath(url, isUserCacheUrl);
            } else {
                result = url;
            }
            if (result != null) {
                return result;
            }

            // 剔除http
            if (url.startsWith("https:")) {
                prefixLength = 8;
            } else if (url.startsWith("http:")) {
                prefixLength = 7;
            }
            url = url.substring(prefixLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * @param str       url
     * @param isUserCacheUrl 是否简单的使用原始url
     * @return url
     */
    private static String toHostAndPath(String str, boolean isUserCacheUrl) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String ret = str;
        try {
            Uri uri = Uri.parse(URLDecoder.decode(str, "utf-8"));
            String tpl = getTemplateFromUri(uri);
            if (tpl != null) {
                uri = Uri.parse(tpl);
            }
            if (isUserCacheUrl) {
                //去掉query
                ret = uri.getHost() + uri.getPath();
            } else {
                ret = uri.toString();
            }
        } catch (Exception e) {
            // On a decoding or parsing error the original string is returned unchanged.
            e.printStackTrace();
        }
        return ret;
    }

    public static String buildWeexUrl(String originalUrl, String finalUrl) {
        Uri uri = Uri.parse(finalUrl);
        String server = uri.getQueryParameter("server");
        boolean isWSS = "true".equalsIgnoreCase(uri.getQueryParameter("wh_weex")) && !TextUtils.isEmpty(server) && server.startsWith("wss://");
        if (isWSS) {
            return finalUrl;
        }

        Uri originalUri = Uri.parse(originalUrl);
        // dom 模式判定读取 finalUrl 上的参数
        if ("dom".equalsIgnoreCase(uri.getQueryParameter("weex_mode")) && TextUtils.isEmpty(uri.getQueryParameter("renderType"))) {
            // renderType=2 is added only when finalUrl is in dom mode and carries no renderType of
            // its own.
            originalUri = originalUri.buildUpon().appendQueryParameter("renderType", "2").build();
        }
        // 仅替换weex_tpl，其他参数不变
        if (!TextUtils.isEmpty(originalUri.getQueryParameter("weex_tpl"))) {
            // The rebuilt query keeps parameter order but renames weex_tpl to _wx_tpl; because
            // names come from a set and getQueryParameter returns the first value, a repeated
            // parameter keeps only one value.
            Set<String> params = originalUri.getQueryParameterNames();
            Uri.Builder builder = originalUri.buildUpon().clearQuery();
            for (String param : params) {
                if ("weex_tpl".equals(param)) {
                    builder.appendQueryParameter("_wx_tpl", originalUri.getQueryParameter(param));
                } else {
                    builder.appendQueryParameter(param, originalUri.getQueryParameter(param));
                }
            }
            return builder.build().toString();
        }
        return originalUri.toString();
    }

    public static boolean isWeexUrl(String source) {
        if (StringUtils2.isNotEmpty(source)) {
            Uri uri = Uri.parse(source);
            if (source.startsWith("eleme://")) {
                return uri.getQueryParameter("weex_tpl") != null
                        || uri.getQueryParameter("_wx_tpl") != null
                        || uri.getQueryParameter("_mus_tpl") != null
                        || uri.getQueryParameter("weex_original_url") != null;
            }

            if ("true".equalsIgnoreCase(uri.getQueryParameter("wh_weex"))) {
                return true;
            }

            if ("true".equalsIgnoreCase(uri.getQueryParameter("nonweex"))) {
                return false;
            }

            String path = uri.getPath();
            return path.matches("(.+)(\\.[0-9a-zA-Z]+)");
        }
        return false;
    }

    public static String replaceTemplateUrl(String source, String newTplUrl) {
        final Uri uri = Uri.parse(source);
        String oldTplUrl = getTemplateFromUri(uri);

        try {
            // Both addresses are compared in URL-encoded form, so only occurrences written that
            // way in source are swapped; if none is found, source comes back unchanged.
            source = source.replace(URLEncoder.encode(oldTplUrl, "utf-8"), URLEncoder.encode(newTplUrl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return source;
    }

    public static String getTemplateFromUri(Uri uri) {
        // Only a missing parameter falls through to the next name, so an empty value is returned;
        // this order and empty handling differ from TemplateUtil.parseTemplateName.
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
