/*
 * Turns intents into URL strings and reads a "fastmode" query value as one of four mode constants.
 * The getFastMode overloads chain from Intent to String to Uri. Each returns MODE_ZERO for null,
 * empty or unrecognised input, so callers never get null.
 */
package me.ele.component.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

import me.ele.base.prefetch.UrlUtils2;

public class SchemeHelper {
    @Retention(RetentionPolicy.SOURCE)
    public @interface InternalMarker {}

    public static String getUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return "";
        }
        return uri.toString();
    }

    public static String getUrl(String baseScheme, Intent intent) {
        if (intent == null) {
            return null;
        }
        return buildUrl(baseScheme, intent.getExtras());
    }

    public static String buildUrl(String scheme, Bundle bundle) {
        Set<String> keySet = bundle.keySet();
        StringBuilder sb = new StringBuilder(scheme);
        sb.append("?");
        for (String key : keySet) {
            sb.append(key).append("=").append(bundle.getString(key)).append("&");
        }
        return sb.toString();
    }

    public static final String MODE_ZERO = "0";
    public static final String MODE_ONE = "1";
    public static final String MODE_TWO = "2";
    public static final String MODE_THREE = "3";

    public static final String EXTRA_OUT_SIDE_URL = "OUT_SIDE_URL";

    public static String getFastMode(Intent intent) {
        // Only the OUT_SIDE_URL extra is consulted; the intent's data URI is ignored here.
        if (intent != null && intent.getExtras() != null) {
            String scheme = intent.getExtras().getString(EXTRA_OUT_SIDE_URL);
            if (TextUtils.isEmpty(scheme)) {
                return MODE_ZERO;
            }
            return getFastMode(scheme);
        }
        return MODE_ZERO;
    }

    public static String getFastMode(String scheme) {
        if (scheme == null || scheme.isEmpty()) {
            return MODE_ZERO;
        }
        return getFastMode(Uri.parse(scheme));
    }

    // Reads "fastmode" from the uri, falling back to the target url embedded in it.
    public static String getFastMode(Uri uri) {
        if (uri == null) {
            return MODE_ZERO;
        }
        String queryParameter = uri.getQueryParameter("fastmode");
        // The outer URI's own parameter wins. The embedded URL is read only when the outer one has
        // no fastmode.
        if (TextUtils.isEmpty(queryParameter)) {
            String targetUrl = UrlUtils2.extractWebUrl(uri.toString());
            if (TextUtils.isEmpty(targetUrl)) {
                return MODE_ZERO;
            }
            Uri uri2 = Uri.parse(targetUrl);
            if (uri2 == null) {
                return MODE_ZERO;
            }
            queryParameter = uri2.getQueryParameter("fastmode");
        }
        if (TextUtils.isEmpty(queryParameter)) {
            return MODE_ZERO;
        }
        // "2" returns MODE_TWO. A value such as "5" falls to the default and becomes MODE_ZERO, so
        // the result is always one of the four constants.
        switch (queryParameter) {
            case "0": {
                return MODE_ZERO;
            }
            case "1": {
                return MODE_ONE;
            }
            case "2": {
                return MODE_TWO;
            }
            case "3": {
                return MODE_THREE;
            }
            default: {
                return MODE_ZERO;
            }
        }
    }
}
