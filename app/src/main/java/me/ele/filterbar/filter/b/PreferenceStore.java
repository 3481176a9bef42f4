/*
 * Stores and reads single int values in the app's default SharedPreferences under caller-chosen
 * keys. Both methods take a Context only to reach that shared file.
 */
package me.ele.filterbar.filter.b;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PreferenceStore {
    private static transient /* synthetic */ IpChange $ipChange;

    public static void saveInt(Context context, String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65395")) {
            int i2 = i;
            ipChange.ipc$dispatch("65395", new Object[]{context, str, i2});
            return;
        }
        int i3 = i;
        // apply() writes to disk asynchronously, but a getInt call made right after already sees
        // the new value in memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(str, i3).apply();
    }

    public static int getInt(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65389")) {
            return ((Integer) ipChange.ipc$dispatch("65389", new Object[]{context, str})).intValue();
        }
        // Returns -1 when the key is absent, so callers cannot tell a stored -1 from no value. A
        // key that holds a non-int value makes getInt throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(str, -1);
    }
}
