/*
 * Wraps one SharedPreferences file named SharedPreUtil. It is opened lazily in private mode from
 * the first context given and cached in a static field for all later reads and writes.
 */
package me.ele.android.network.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.android.network.AppContext2;

public class PrefsHelper {

    private static final String TAG = "SharedPreUtil";

    /**
     * Set once by ensurePrefs, so contexts passed to later calls are ignored.
     */
    private static SharedPreferences prefs;

    private static void ensurePrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }
    }

    public static boolean putString(String key, String value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the save succeeded.
        return editor.commit();
    }

    public static String getString(String key, Context context) {
        ensurePrefs(context);
        // A missing key returns an empty string.
        return prefs.getString(key, "");
    }

    public static long getLong(String key, Context context, long defValue) {
        ensurePrefs(context);
        return prefs.getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // Uses the context from AppContext2 instead of one supplied by the caller.
        ensurePrefs(AppContext2.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply saves in the background, so this method reports no success or failure.
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        ensurePrefs(AppContext2.getContext());
        return prefs.getBoolean(key, defValue);
    }

}
