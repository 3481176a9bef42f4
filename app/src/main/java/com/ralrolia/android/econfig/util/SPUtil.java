package com.ralrolia.android.econfig.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The config client's own small settings (bind timeout, service recovery state, last effective
 * md5s), kept in SharedPreferences with the type of the value they are saved or read with.
 */
public class SPUtil {
    private static final String SP_NAME = "econfig_sp";

    public static void saveToSharePreference(Context context, String key, Object value) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** The saved value, read as the type of defaultValue; defaultValue when unset or of another type. */
    public static Object getFromSharePreference(Context context, String key, Object defaultValue) {
        if (context == null || key == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            }
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
