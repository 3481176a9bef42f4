// Stand-in for the device security module's storage helper (com.alipay.security.mobile.module.localstorage): only the members that the program calls.
package com.alipay.security.mobile.module.localstorage;

import android.content.Context;

/** Keeps small strings in a private preferences file, by file name and key. */
public class SecurityStorageUtils {

    /** The stored value; "" when there is none. */
    public static String readData(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void writeData(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
