package me.ele.component.webcontainer.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.base.BaseApplication;

/**
 * Web container settings kept in the app's shared preferences (file "h5web_config").
 */
public final class SpConfigUtils {

    private static final String NAME = "h5web_config";

    private SpConfigUtils() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
