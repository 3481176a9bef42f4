/*
 * Reads query parameters out of URL strings with Android's Uri parser. Scheme-less URLs starting
 * with "//" get "http:" added first, with a warning logged, so the parser sees a full URL.
 */
package com.taobao.android.jarviswe.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 这里放置和Url相关的通用util
 */
public class JarvisUrlUtil {

    static {
        ReportUtil.addClassCallTime(-540415512);
    }

    /**
     * @param url
     * @return 是否是scheme less url,即不以http/https 等scheme开头,而是以//开头的url
     */
    private static boolean isSchemeLessUrl(String url) {
        // Throws on a null url; both public callers reject empty input before reaching here.
        return url.startsWith("//");
    }

    /**
     * @param url
     * @return 获取url中的所有参数
     */
    public static Map<String, String> getParamsFromUrl(String url) {
        Map<String, String> result = new HashMap<>();

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        Uri uri = Uri.parse(fixScheme(url));

        Set<String> paramsName = uri.getQueryParameterNames();

        // A name repeated in the query keeps only its first value, since getQueryParameter returns
        // the first match.
        for (String name : paramsName) {
            result.put(name, uri.getQueryParameter(name));
        }

        return result;
    }

    @NonNull
    private static String fixScheme(@Nullable String url) {
        if (isSchemeLessUrl(url)) {
            //如果是scheme less url,需要补全scheme
            url = "http:" + url;
            JarvisLog.w("JarvisUrlUtil", "url no scheme:" + url);
        }
        return url;
    }

    /**
     * @param url
     * @param paramName
     * @return 获取url中指定参数的值
     */
    public static String getParamFromUrl(String url, String paramName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return "";
        }

        Uri uri;
        String fixedUrl = fixScheme(url);

        try {
            uri = Uri.parse(fixedUrl);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return "";
        }

        // Returns null when the parameter is absent, unlike the empty string returned for empty
        // inputs or a parse failure.
        return uri.getQueryParameter(paramName);

    }
}
