/*
 * Reads and writes string, boolean and long values in one private preferences file, which is
 * looked up from the process context on each call. When no context exists yet, reads return the
 * caller's default and writes are silently dropped.
 */
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

/** The container's own small settings, kept in one SharedPreferences file of the app. */
public class SPUtils {

    private static final String SP_NAME = "triver_kit_sp";

    /**
     * Returns null when the process has no context. Every accessor below checks for this before
     * touching the preferences.
     */
    private static SharedPreferences sp() {
        Context context = ProcessUtils.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(String key, String defValue) {
        SharedPreferences sp = sp();
        // The default is also returned when the key was never written.
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void writeString(String key, String value) {
        SharedPreferences sp = sp();
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this one already sees the new value.
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    public static boolean readBoolean(String key, boolean defValue) {
        SharedPreferences sp = sp();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void writeBoolean(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putBoolean(key, value).apply();
    }

    public static long readLong(String key, long defValue) {
        SharedPreferences sp = sp();
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public static void writeLong(String key, long value) {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putLong(key, value).apply();
    }
}
