/*
 * Stores and reads boolean, String, int and long values by key in one private SharedPreferences
 * file, with each put writing at once and returning whether the write succeeded. Every method
 * first calls ensurePrefs, so callers need no setup.
 */
package me.ele.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    private static final String PREF_NAME = "SharedPreUtil";
    /**
     * Opened lazily and shared by all methods for the life of the process.
     */
    private static SharedPreferences preferences;

    /**
     * Only the first call's Context opens the file; later Context arguments are not used once
     * preferences is set.
     */
    private static void ensurePrefs(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static boolean putBoolean(String name, boolean value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(name, value);
        // commit writes synchronously and returns false if the write fails, unlike apply.
        return edit.commit();
    }

    public static boolean getBoolean(String name, Context context) {
        ensurePrefs(context);
        // An absent key reads as false.
        return preferences.getBoolean(name, false);
    }


    public static boolean putString(String name, String value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(name, value);
        return edit.commit();
    }

    public static String getString(String name, Context context) {
        ensurePrefs(context);
        // An absent key reads as an empty string, not null.
        return preferences.getString(name, "");
    }


    public static boolean putInt(String name, int value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(name, value);
        return edit.commit();
    }

    /**
     * Unlike the boolean and String getters, the caller chooses the value returned for an absent
     * key.
     */
    public static int getInt(String name, Context context, int defaultValue) {
        ensurePrefs(context);
        return preferences.getInt(name, defaultValue);
    }

    public static boolean putLong(String name, long value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(name, value);
        return edit.commit();
    }

    public static long getLong(String name, Context context, long defaultValue) {
        ensurePrefs(context);
        return preferences.getLong(name, defaultValue);
    }

}
