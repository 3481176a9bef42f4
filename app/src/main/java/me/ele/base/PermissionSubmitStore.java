/*
 * Stores one boolean flag, whether the permission submit was shown, in a private SharedPreferences
 * file; reads return the caller's default until a save has stored a value.
 */
package me.ele.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionSubmitStore {

    private final static String shownKey = "KEY_HAS_SHOWN_PERMISSION_SUBMIT";
    private final static String prefsName = "HAS_SHOWN_PERMISSION_SUBMIT";

    public static boolean readHasShownPermissionSubmit(Context context, boolean defaultHasShownPermission) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getBoolean(shownKey, defaultHasShownPermission);
    }

    public static void saveHasShownPermissionSubmit(Context context, boolean hasShownPermission) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit() writes to disk synchronously on the calling thread, and its success result is
        // ignored.
        preferences.edit().putBoolean(shownKey, hasShownPermission).commit();
    }
}
