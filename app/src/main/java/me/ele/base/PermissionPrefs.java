/*
 * Keeps one boolean, whether the permission submit has been shown, in its own private
 * SharedPreferences file. Reads return the caller's default until a value is first written.
 */
package me.ele.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefs {
    private static final String PREFS_FILE = "HAS_SHOWN_PERMISSION_SUBMIT";
    private static final String KEY_PREF = "KEY_HAS_SHOWN_PERMISSION_SUBMIT";

    public static boolean hasShownPermissionSubmit(Context context, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_PREF, defaultValue);
    }

    public static void setHasShownPermissionSubmit(Context context, boolean hasShown) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_PREF, hasShown).commit();
    }
}
