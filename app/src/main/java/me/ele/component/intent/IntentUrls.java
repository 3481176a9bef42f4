/*
 * Turns intents into URL strings and reads a fast-mode switch from intents and URLs. getUrl and
 * appendExtras flatten an intent into a URL string. getOutSideMode, getModeFromUrl and
 * getModeFromUri form a chain: it reads an intent extra as a string, parses the string into a Uri,
 * and maps the Uri to one of the MODE_ constants, with MODE_0 as the fallback at every step.
 */
package me.ele.component.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

import me.ele.base.prefetch.UrlHelper;

/**
 * Intent 与URL之间的互相转化
 */

public class IntentUrls {
    /**
     * 通过Intent获取对应的URL
     */
    public static String getUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            // An intent with no data gives an empty string, while a null intent gives null, so
            // callers can tell the two cases apart.
            return "";
        }
        return uri.toString();
    }

    /**
     * 补全Intent中的url
     */
    public static String appendExtras(String url, Intent intent) {
        if (intent == null) {
            return null;
        }
        return appendExtras(url, intent.getExtras());

    }

    public static String appendExtras(String url, Bundle bundle) {
        Set<String> keySet = bundle.keySet();
        // Each key is written as key=value followed by "&". For url "a" and one extra k="v", the
        // result is "a?k=v&". A value that is not a String comes back null from getString and is
        // written as "null".
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        for (String key : keySet) {
            builder.append(key);
            builder.append("=");
            builder.append(bundle.getString(key));

            builder.append("&");
        }
        return builder.toString();
    }


    public static final String OUT_SIDE_URL = "OUT_SIDE_URL";
    public static final String MODE_0 = "0";
    public static final String MODE_1 = "1";
    public static final String MODE_2 = "2";
    public static final String MODE_3 = "3";

    /**
     * SOURCE retention drops the annotation at compile time, so it only marks the methods that
     * return one of the MODE_ strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FastMode {
    }

    /**
     * 获取跳转的开关: 0、1、2、 3
     */
    @FastMode
    public static String getOutSideMode(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String s = intent.getExtras().getString(OUT_SIDE_URL);
            // A missing or empty OUT_SIDE_URL extra means mode 0, and no URL is parsed.
            if (TextUtils.isEmpty(s)) {
                return MODE_0;
            }
            return getModeFromUrl(s);
        }
        return MODE_0;
    }

    /**
     * 获取跳转的开关: 0、1、2、 3
     */
    @FastMode
    public static String getModeFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return MODE_0;
        }
        return getModeFromUri(Uri.parse(url));
    };

    @FastMode
    public static String getModeFromUri(Uri uri) {
        if (uri == null) {
            return MODE_0;
        }
        String fastmode = uri.getQueryParameter("fastmode");
        // When the URI has no fastmode parameter, the check falls back to the fastmode parameter
        // of the URL that UrlHelper.extractWebUrl returns for it.
        if (TextUtils.isEmpty(fastmode)) {
            String webUrl = UrlHelper.extractWebUrl(uri.toString());
            if (TextUtils.isEmpty(webUrl)) {
                return MODE_0;
            }
            Uri webUri = Uri.parse(webUrl);
            if (webUri == null) {
                return MODE_0;
            }
            fastmode = webUri.getQueryParameter("fastmode");
        }
        if (TextUtils.isEmpty(fastmode)) {
            return MODE_0;
        }
        // Only the exact values "1", "2" and "3" select a mode. Any other value, such as "4" or "
        // 1", gives MODE_0.
        switch (fastmode) {
            case "1":
                return MODE_1;
            case "2":
                return MODE_2;
            case "3":
                return MODE_3;
            default:
                return MODE_0;
        }
    };
}
