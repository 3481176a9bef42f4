/*
 * Builds scheme strings from intents and reads a "fastmode" query value from URLs, normalising it
 * to one of four mode constants. getOutsideFastMode reads the OUT_SIDE_URL extra, and
 * getFastModeFromUrl parses it. getFastModeFromUri checks the URL itself, then a web URL extracted
 * from it, and falls back to MODE_0 whenever a step yields nothing.
 */
package me.ele.component.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

import me.ele.base.prefetch.UrlUtils2;

public class SchemeUtils {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MODE_0, MODE_1, MODE_2, MODE_3})
    public @interface SchemeMarker {
    }

    public static final String OUTSIDE_URL_KEY = "OUT_SIDE_URL";

    public static final String MODE_0 = "0";
    public static final String MODE_1 = "1";
    public static final String MODE_2 = "2";
    public static final String MODE_3 = "3";

    public static String getUrl(Intent intent) {
        if (intent == null) {
            return null;
        }

        // A null intent gives null, but an intent without data gives an empty string.
        Uri uri = intent.getData();
        if (uri == null) {
            return "";
        }

        return uri.toString();
    }

    public static String appendIntentExtras(String url, Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        return appendBundle(url, bundle);
    }

    public static String appendBundle(String url, Bundle bundle) {
        Set<String> keys = bundle.keySet();
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        for (String key : keys) {
            builder.append(key);
            builder.append("=");
            builder.append(bundle.getString(key));
            builder.append("&");
        }

        return builder.toString();
    }

    @SchemeMarker
    public static String getOutsideFastMode(Intent intent) {
        if (intent == null || intent.getExtras() == null) return MODE_0;
        String url = intent.getExtras().getString(OUTSIDE_URL_KEY);
        if (TextUtils.isEmpty(url)) return MODE_0;
        return getFastModeFromUrl(url);
    }

    @SchemeMarker
    public static String getFastModeFromUrl(String url) {
        if (url == null || url.isEmpty()) return MODE_0;
        return getFastModeFromUri(Uri.parse(url));
    }

    @SchemeMarker
    public static String getFastModeFromUri(Uri uri) {
        if (uri == null) return MODE_0;
        // A fastmode value on the outer URI takes precedence, and the embedded web URL is
        // consulted only when it is absent or empty.
        String fastMode = uri.getQueryParameter("fastmode");
        if (TextUtils.isEmpty(fastMode)) {
            String web = UrlUtils2.extractWebUrl(uri.toString());
            if (TextUtils.isEmpty(web)) return MODE_0;
            uri = Uri.parse(web);
            if (uri == null) return MODE_0;
            fastMode = uri.getQueryParameter("fastmode");
        }
        if (TextUtils.isEmpty(fastMode)) return MODE_0;
        // Only the four known values pass through, so any other value, such as "5", becomes
        // MODE_0.
        switch (fastMode) {
            case MODE_0:
                return MODE_0;
            case MODE_1:
                return MODE_1;
            case MODE_2:
                return MODE_2;
            case MODE_3:
                return MODE_3;
        }
        return MODE_0;

    }
}
