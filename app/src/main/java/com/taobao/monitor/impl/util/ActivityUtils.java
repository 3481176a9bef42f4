package com.taobao.monitor.impl.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * How the page monitor names an activity page and what it records when one is created, in the
 * manner FragmentUtils does for fragments.
 */
public class ActivityUtils {

    public static String getPageName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }

    public static String getSimpleName(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * The link that opened the activity; "" when it was not opened by one.
     */
    public static String getSchemaUrl(Activity activity) {
        if (activity == null) {
            return "";
        }
        Intent intent = activity.getIntent();
        Uri data = intent == null ? null : intent.getData();
        return data == null ? "" : data.toString();
    }

    /**
     * The page's name, class and opening link, recorded as the page is created.
     */
    public static Map<String, Object> genPageCreateParams(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageName", getSimpleName(activity));
        params.put("fullPageName", getPageName(activity));
        params.put("schemaUrl", getSchemaUrl(activity));
        return params;
    }
}
