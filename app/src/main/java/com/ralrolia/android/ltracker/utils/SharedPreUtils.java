/*
 * Stores and reads string values in one private SharedPreferences file named by
 * ALSC_LTRACKER_SHARED_FILE. Both accessors go through getSharedPreferences, which returns null
 * for a null context. They turn that case, and any exception, into a no-op or an empty string.
 */
package com.ralrolia.android.ltracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 本地存储工具类
 */
public class SharedPreUtils {
    private static transient IpChange $ipChange;
    private static final String ALSC_LTRACKER_SHARED_FILE = "alsc_ltracker_sp";

    /**
     * 添加存储值
     */
    public final static void putData(Context context, String key, String value) {
        if (AndroidInstantRuntime.support($ipChange,"94277")) {
            $ipChange.ipc$dispatch("94277", new Object[]{context, key, value});
            return;
        }
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (null == sharedPreferences) {
                return;
            }
            // apply updates the in-memory values at once and writes to disk in the background, so
            // the caller is not blocked.
            sharedPreferences.edit().putString(key, value).apply();
        } catch (Exception e) {
            SpmLogCator.warn("SharedPreUtils", "putData string e:" + e.getMessage());
        }
    }

    public final static String getStringData(Context context, String key) {
        if (AndroidInstantRuntime.support($ipChange,"94266")) {
            return (String) $ipChange.ipc$dispatch("94266", new Object[]{context, key});
        }
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (null == sharedPreferences) {
                return "";
            }
            // An absent key and a stored empty string both come back as "", so callers cannot tell
            // them apart.
            return sharedPreferences.getString(key, "");
        } catch (Exception e) {
            SpmLogCator.warn("SharedPreUtils",  e.getMessage());
            return "";
        }
    }


    /**
     * 获取本地存储
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (AndroidInstantRuntime.support($ipChange,"94244")) {
            return (SharedPreferences) $ipChange.ipc$dispatch("94244", new Object[]{context});
        }
        if (null != context) {
            // MODE_PRIVATE keeps the file readable only by this app.
            return context.getSharedPreferences(ALSC_LTRACKER_SHARED_FILE, Context.MODE_PRIVATE);
        }
        return null;
    }
}
