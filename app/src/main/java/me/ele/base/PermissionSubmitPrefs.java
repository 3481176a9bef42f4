/*
 * Keeps one boolean under a fixed key in a private SharedPreferences file, so it survives
 * restarts. Both methods open the file by the same name on each call.
 */
package me.ele.base;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PermissionSubmitPrefs {
    private static transient IpChange $ipChange;
    private static final String hasShownKey = "KEY_HAS_SHOWN_PERMISSION_SUBMIT";
    private static final String prefsName = "HAS_SHOWN_PERMISSION_SUBMIT";

    public static boolean getHasShownPermissionSubmit(Context context, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70312")) {
            return ((Boolean) ipChange.ipc$dispatch("70312", new Object[]{context, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        // Mode 0 is Context.MODE_PRIVATE; returns defaultValue when the key has never been
        // written.
        return context.getSharedPreferences(prefsName, 0).getBoolean(hasShownKey, defaultValue);
    }

    public static void setHasShownPermissionSubmit(Context context, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70326")) {
            ipChange.ipc$dispatch("70326", new Object[]{context, Boolean.valueOf(value)});
        } else {
            // commit() writes synchronously on the calling thread; its success flag is dropped.
            context.getSharedPreferences(prefsName, 0).edit().putBoolean(hasShownKey, value).commit();
        }
    }
}
