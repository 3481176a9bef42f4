/*
 * Stand-in for the payment SDK's preference store (com.alipay.android.phone.inside.storage.pref.PrefUtils):
 * values in the running app's SharedPreferences, one file per name.
 */
package com.alipay.android.phone.inside.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public final class PrefUtils {
    private PrefUtils() {
    }

    static SharedPreferences prefs(String file) {
        return LauncherApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static long getLong(String file, String key, long defaultValue) {
        return prefs(file).getLong(key, defaultValue);
    }
}
