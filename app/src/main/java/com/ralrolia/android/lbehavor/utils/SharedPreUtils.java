/*
 * Stores and reads string values in a private SharedPreferences file obtained from the LBehavor
 * application context. Both accessors go through getSharedPreferences, which returns null while no
 * application context is available. Both also catch exceptions and log a warning, so a failed read
 * yields "" and a failed write is silently dropped.
 */
package com.ralrolia.android.lbehavor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ralrolia.android.lbehavor.LBehavor;
import com.ralrolia.android.ltracker.SpmLogCator;

public class SharedPreUtils {

    private static final String ALSC_LBEHAVOR_SHARED_FILE = "alsc_lbehavor_sp";
    private static String TAG = "SharedPreUtils";

    /**
     * 存储数据
     */
    public static final void putData(String key, String value) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences();
            if (sharedPreferences != null) {
                if (Build.VERSION.SDK_INT >= 9) {
                    // apply() writes asynchronously and only exists from API 9, so on older
                    // devices the value is never stored.
                    sharedPreferences.edit().putString(key, value).apply();
                }
            }
        } catch (Exception e) {
            SpmLogCator.warn(TAG, "putData string e:" + e.getMessage());
        }
    }


    /**
     * 获取String数据
     */
    public static final String getStringData(String key) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences();
            if (sharedPreferences != null) {
                // A missing key also returns "", so callers cannot tell an absent value from a
                // stored empty string or a failure.
                return sharedPreferences.getString(key, "");
            }

        } catch (Exception e) {
            SpmLogCator.warn(TAG, e.getMessage());
        }
        return "";
    }

    public static SharedPreferences getSharedPreferences() {
        Context context = LBehavor.instance.getApplication();
        if (context != null) {
            return context.getSharedPreferences(ALSC_LBEHAVOR_SHARED_FILE, Context.MODE_PRIVATE);
        }
        return null;
    }
}
