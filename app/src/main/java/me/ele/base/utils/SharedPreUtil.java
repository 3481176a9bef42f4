/*
 * Static wrappers for reading and writing booleans, strings, ints and longs in one private
 * preferences file named by TAG. Every method first calls ensurePrefs, which opens the file from
 * the passed context on first use and caches it in a static field. Each write builds an editor,
 * puts one key, and returns the result of commit.
 */
package me.ele.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
    /**
     * Once set, this is shared by every call for the life of the process.
     */
    private static SharedPreferences prefs;

    private static final String TAG = "SharedPreUtil";

    /**
     * The context must be non-null on the first call; after that the context is not used.
     */
    private static void ensurePrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }

    }

    /**
     * put boolean into preference
     */
    public static boolean putBoolean(String preName, boolean value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(preName, value);
        // commit writes synchronously on the calling thread and returns false if the write failed.
        return editor.commit();
    }

    /**
     * get boolean from preference
     */
    public static boolean getBoolean(String preName, Context context) {
        ensurePrefs(context);
        // A missing key reads as false.
        return prefs.getBoolean(preName, false);
    }

    /**
     * put String into preference
     */
    public static boolean putString(String preName, String value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preName, value);
        return editor.commit();
    }

    /**
     * get String
     */
    public static String getString(String preName, Context context) {
        ensurePrefs(context);
        // A missing key reads as an empty string.
        return prefs.getString(preName, "");
    }

    /**
     * put int into preference
     */
    public static boolean putInt(String preName, int value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(preName, value);
        return editor.commit();
    }

    /**
     * get int from preference
     */
    public static int getInt(String preName, Context context, int defValue) {
        ensurePrefs(context);
        // A missing key reads as the caller's defValue.
        return prefs.getInt(preName, defValue);
    }

    /**
     * get long from preference
     */
    public static long getLong(String preName, Context context, long defValue) {
        ensurePrefs(context);
        // A missing key reads as the caller's defValue.
        return prefs.getLong(preName, defValue);
    }

    /**
     * put long into preference
     */
    public static boolean putLong(String preName, long value, Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(preName, value);
        return editor.commit();
    }
}
