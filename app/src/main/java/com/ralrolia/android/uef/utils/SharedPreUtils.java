/*
 * Reads and writes string values in the private SharedPreferences file alsc_uef_sp. Both accessors
 * get the file through getSharedPreferences, do nothing for a null context, and log any exception
 * instead of throwing it; reads fall back to an empty string.
 */
package com.ralrolia.android.uef.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SharedPreUtils {
    private static transient IpChange $ipChange;

    /**
     * Same name as the literal passed to getSharedPreferences below.
     */
    public static final String ALSC_LTRACKER_SHARED_FILE = "alsc_uef_sp";

    public static final void putData(Context context, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93790")) {
            ipChange.ipc$dispatch("93790", new Object[]{context, key, value});
            return;
        }
        try {
            SharedPreferences preferences = getSharedPreferences(context);
            if (preferences != null) {
                // apply writes to disk in the background, so the call returns early, but a later
                // read in the same process already sees the new value.
                preferences.edit().putString(key, value).apply();
            }
        } catch (Exception e) {
            SpmLogCator.warn("SharedPreUtils", "putData string e:" + e.getMessage());
        }
    }

    public static final String getStringData(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93766")) {
            return (String) ipChange.ipc$dispatch("93766", new Object[]{context, key});
        }
        try {
            SharedPreferences preferences = getSharedPreferences(context);
            if (preferences != null) {
                // An empty string is returned for a missing key as well as for a null context or
                // an exception, so callers cannot tell these cases apart.
                return preferences.getString(key, "");
            }
        } catch (Exception e) {
            SpmLogCator.warn("SharedPreUtils", e.getMessage());
        }

        return "";
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93756")) {
            return (SharedPreferences) ipChange.ipc$dispatch("93756", new Object[]{context});
        }
        // Mode 0 is MODE_PRIVATE, which keeps the file to this app.
        return context != null ? context.getSharedPreferences("alsc_uef_sp", 0) : null;
    }

}
