package com.tmall.android.dai;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmall.android.dai.internal.SdkContext;

/**
 * Key-value store that Walle's solutions share (e.g. the versions of their resources), kept in
 * preferences.
 */
public class WalleSharedKVStore {
    private static final String PREFS = "walle_shared_kv_store";

    private static SharedPreferences prefs() {
        return SdkContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A null value removes the entry. */
    public static void put(String key, String subKey, String value) {
        if (key == null || subKey == null) {
            return;
        }
        String name = key + "\u0001" + subKey;
        if (value == null) {
            prefs().edit().remove(name).apply();
        } else {
            prefs().edit().putString(name, value).apply();
        }
    }

    public static String getValue(String key, String subKey) {
        if (key == null || subKey == null) {
            return null;
        }
        return prefs().getString(key + "\u0001" + subKey, null);
    }
}
