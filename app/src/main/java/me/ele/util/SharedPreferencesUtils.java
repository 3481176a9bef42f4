/*
 * Static helpers over Android SharedPreferences; the put/get methods share one private file from
 * the application context, dropping writes and returning the caller's default when that context is
 * null.
 */
package me.ele.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.foundation.Application;

public class SharedPreferencesUtils {
    private static final String SP_PREFIX = "me_ele_imf_";
    private static final String SP__FILE_NAME = "sp_eleme_foundation";
    public static final String SP_KEY_APPLIST_DATE ="applist_date";

    /**
     * Opens a separate file named by prefixing the key, so key "x" opens "me_ele_imf_x" with the
     * caller's mode.
     */
    public static SharedPreferences provideUnified(Context context, String key, int model) {
        return context.getSharedPreferences(SP_PREFIX + key, model);
    }

    public static SharedPreferences getSharedPreferences() {
        Context context = Application.getApplicationContext();
        // Null when no application context exists yet; each accessor below checks for it.
        return context == null ? null : context.getSharedPreferences(SP__FILE_NAME, android.content.Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // apply() updates memory at once and writes to disk asynchronously, reporting no
            // failure.
            preferences.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defValue) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }
    /**
     * 保存一个long值
     */
    public static void putLong(String key,long value){
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }
    /**
     * 读取一个long值
     */
    public static long getLong(String key, long defValue) {
        SharedPreferences preferences = getSharedPreferences();
        // The default comes back both when the context is missing and when the key is absent.
        return preferences == null ? defValue : preferences.getLong(key, defValue);
    }
}
