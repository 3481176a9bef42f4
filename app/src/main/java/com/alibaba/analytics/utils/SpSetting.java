/*
 * Stores strings in the app-private "ut_setting" preferences; get answers "" both for a missing
 * key and for a null context, and put does nothing without a context.
 */
package com.alibaba.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics module's small persisted settings (channel, OAID), one string per key.
 */
public class SpSetting {
    private static final String SP_NAME = "ut_setting";

    public static String get(Context context, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk in the background and does not report failure.
        editor.apply();
    }
}
