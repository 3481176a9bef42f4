/*
 * Stores string, boolean and long values in a private preferences file that is opened once and
 * then cached. String reads can also come from the app's default preferences. Each accessor gets
 * its context from NXResourceUtils.getAppContext. When that context is null, reads return the
 * caller's default and writes and removals do nothing.
 */
package com.alibaba.lriver.pullpkg.pkgcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NXResourceSharedPref {
    private static SharedPreferences spInstance;

    private static final String SP_NAME = "nebulax_resource_storage";

    /**
     * Returns the cached instance, so the context argument matters only on the first call and
     * later calls ignore it.
     */
    public static SharedPreferences get(Context context) {
        if (spInstance == null) {
            spInstance = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return spInstance;
    }

    private static SharedPreferences getDefault(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return defValue;
        } else {
            return get(context).getString(key, defValue);
        }
    }

    /**
     * Reads the app's default preferences, which are separate from the SP_NAME file, so values
     * written through setString are not visible here.
     */
    public static String getStringFromDefault(String key, String defValue) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return defValue;
        } else {
            return getDefault(context).getString(key, defValue);
        }
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a following
     * getString sees the new value even before the disk write finishes.
     */
    public static void setString(String key, String value) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) return;
        get(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return defaultValue;
        } else {
            return get(context).getBoolean(key, defaultValue);
        }
    }

    public static void setBoolean(String key, boolean value) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) return;
        get(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return defValue;
        } else {
            return get(context).getLong(key, defValue);
        }
    }

    public static void setLong(String key, long value) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) return;
        get(context).edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) return;
        get(context).edit().remove(key).apply();
    }
}
