/*
 * Reads and writes string values in one private SharedPreferences file for LTraffic. A null
 * Context or any exception is treated as a no-op and logged as a warning.
 */
package com.ralrolia.android.ltraffic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import me.ele.base.log.LogUtil;

public class SharedPreUtils {

    private static final String ALSC_LTRAFFIC_SHARED_FILE = "alsc_ltraffic_sp";

    public final static void putData(Context mContext, String key, String val) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(mContext);
            if (sharedPreferences != null && Build.VERSION.SDK_INT >= 9) {
                // apply writes asynchronously and exists from API level 9, which is why the
                // version check guards it.
                sharedPreferences.edit().putString(key, val).apply();
            }

        } catch (Exception e) {
            LogUtil.warn("SharedPreUtils", "putData string e:" + e.getMessage());
        }
    }


    /**
     * A missing key, a null Context and any error all give the empty string.
     */
    public final static String getStringData(Context mContext, String key) {
        try {
            SharedPreferences sp = getSharedPreferences(mContext);
            return sp != null ? sp.getString(key, "") : "";
        } catch (Exception e) {
            LogUtil.warn("SharedPreUtils", e.getMessage());
            return "";
        }
    }

    public static SharedPreferences getSharedPreferences(Context mContext) {
        // Mode 0 is Context.MODE_PRIVATE. A null Context gives null, which both callers check for.
        return mContext != null ? mContext.getSharedPreferences(ALSC_LTRAFFIC_SHARED_FILE, 0) : null;
    }
}
