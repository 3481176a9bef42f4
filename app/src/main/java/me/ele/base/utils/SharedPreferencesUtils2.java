/*
 * Wraps one SharedPreferences file, opened in private mode, with typed get and put helpers. The
 * handle is cached in a static field on first use, so once prefs is set, the Context passed to
 * later calls is ignored. Every accessor calls getPrefs first, so any of them can be the first
 * call.
 */
package me.ele.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils2 {

    private static final String PREFS_NAME = "SharedPreUtil";

    /**
     * Set once by getPrefs and never cleared.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Writes use commit, which writes synchronously on the calling thread and returns false if the
     * write failed. The other put methods behave the same way.
     */
    public static boolean putBoolean(String key, boolean val, Context context) {
        getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        return editor.commit();
    }

    /**
     * A missing key reads as false. getString likewise returns "", while getInt and getLong return
     * the caller's default.
     */
    public static boolean getBoolean(String key, Context context) {
        getPrefs(context);
        return prefs.getBoolean(key, false);
    }

    public static boolean putString(String key, String val, Context context) {
        getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        return editor.commit();
    }

    public static String getString(String key, Context context) {
        getPrefs(context);
        return prefs.getString(key, "");
    }

    public static boolean putInt(String key, int val, Context context) {
        getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        return editor.commit();
    }

    public static int getInt(String key, Context context, int defVal) {
        getPrefs(context);
        return prefs.getInt(key, defVal);
    }

    public static boolean putLong(String key, long val, Context context) {
        getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        return editor.commit();
    }

    public static long getLong(String key, Context context, long defVal) {
        getPrefs(context);
        return prefs.getLong(key, defVal);
    }
}
