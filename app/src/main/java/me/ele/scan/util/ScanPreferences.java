/*
 * Provides one SharedPreferences file for the scanner, opened lazily from the first Context passed
 * in and reused for every later call, with synchronous boolean reads and writes on it.
 */
package me.ele.scan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ScanPreferences {
    private static transient IpChange $ipChange;
    private static final String PREFS_NAME = "me.ele_scan_preferences";
    /**
     * Marked volatile so that a thread seeing a non-null reference also sees the fully assigned
     * instance from the double-checked lock below.
     */
    private static volatile SharedPreferences preferences;

    public ScanPreferences() {
    }

    public static SharedPreferences getPreferences(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "134217")) {
            return (SharedPreferences) $ipChange.ipc$dispatch("134217", new Object[]{context});
        }
        // The unsynchronized check skips the lock once the file is open, and the second check
        // inside the lock stops two threads from both assigning it. Mode 0 is MODE_PRIVATE.
        if (preferences == null) {
            synchronized (me.ele.scan.util.ScanPreferences.class) {
                if (preferences == null) {
                    preferences = context.getSharedPreferences("me.ele_scan_preferences", 0);
                }
            }
        }

        return preferences;
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (AndroidInstantRuntime.support($ipChange, "134225")) {
            return ((Boolean) $ipChange.ipc$dispatch("134225", new Object[]{context, key, value})).booleanValue();
        }
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously and returns whether the write succeeded, and that result
        // is passed back to the caller.
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        if (AndroidInstantRuntime.support($ipChange, "134210")) {
            return ((Boolean) $ipChange.ipc$dispatch("134210", new Object[]{context, key, Boolean.valueOf(def)})).booleanValue();
        }
        return getPreferences(context).getBoolean(key, def);
    }

}
