/*
 * Stand-in for the payment SDK's encrypted preference store (com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil):
 * not the SDK's encryption, which needs its security component; values are kept in the running
 * app's private SharedPreferences. a and b are the short names of putString and getString.
 */
package com.alipay.android.phone.inside.storage.pref;

public final class EncryptPrefUtil {
    private EncryptPrefUtil() {
    }

    public static void putString(String file, String key, String value) {
        PrefUtils.prefs(file).edit().putString(key, value).apply();
    }

    public static String getString(String file, String key, String defaultValue) {
        return PrefUtils.prefs(file).getString(key, defaultValue);
    }

    public static void a(String file, String key, String value) {
        putString(file, key, value);
    }

    public static String b(String file, String key, String defaultValue) {
        return getString(file, key, defaultValue);
    }
}
