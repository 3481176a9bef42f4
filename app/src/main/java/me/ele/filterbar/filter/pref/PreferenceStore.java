/*
 * Reads and writes integers in the app's default shared preferences, so values persist across
 * launches and are shared with other code using that file.
 */
package me.ele.filterbar.filter.pref;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreferenceStore {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-114691649);
    }

    public static void putInt2(Context context, String key, int value) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "52110")) {
            change.ipc$dispatch("52110", new Object[]{context, key, value});
        } else {
            // apply() updates memory at once and writes to disk in the background, so a following
            // getInt2 already sees the value.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
        }
    }

    public static int getInt2(Context context, String key) {
        IpChange change = $ipChange;
        // Returns -1 when the key is absent, so a stored -1 looks the same as no value.
        return AndroidInstantRuntime.support(change, "52100")?((Integer)change.ipc$dispatch("52100", new Object[]{context, key})).intValue():PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
    }
}
