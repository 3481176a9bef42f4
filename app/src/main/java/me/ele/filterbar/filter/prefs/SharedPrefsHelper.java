/*
 * Stores and reads int values in the app's default SharedPreferences under caller-supplied keys.
 */
package me.ele.filterbar.filter.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SharedPrefsHelper {

    private static transient IpChange $ipChange;

    public static void putInt(Context context, String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51458")) {
            ipChange.ipc$dispatch("51458", new Object[]{context, key, Integer.valueOf(value)});
        } else {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate getInt sees the new value.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
        }
    }

    /** Returns the stored value, or -1 when the key is absent. */
    public static int getInt(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51450")) {
            return (Integer) ipChange.ipc$dispatch("51450", new Object[]{context, key});
        }
        // A stored -1 cannot be told apart from a missing key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
    }
}
