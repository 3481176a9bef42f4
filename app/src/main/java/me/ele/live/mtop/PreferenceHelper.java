/*
 * Reads and writes string, boolean, long and int values in one SharedPreferences file named
 * com.taobao.live. Every method opens that file through the given Context with mode 0
 * (MODE_PRIVATE), so all keys share one namespace. Reading a key with a getter of a different type
 * from the one it was saved with throws ClassCastException. Writers come in two forms: plain saves
 * use apply, which updates memory at once and writes to disk later, while the Sync variants use
 * commit, which writes before returning. Getters fall back to the empty string, false or 0 for
 * absent keys; getInt uses the caller's defValue.
 */
package me.ele.live.mtop;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreferenceHelper {
    private static transient IpChange $ipChange;
    /**
     * A public key name for callers to use. No method in this class refers to it.
     */
    public static final String HUADONG_KEY = "show_huadong";
    /**
     * Shared by every method, so all values stored here land in the same preferences file.
     */
    private static final String PREFS_NAME = "com.taobao.live";

    static {
        ReportUtil.addClassCallTime(-1934725912);
    }

    public static void saveString(Context context, String key, String val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32267")) {
            ipChange.ipc$dispatch("32267", new Object[]{context, key, val});
            return;
        }
        // Each call opens a new Editor. apply returns before the disk write finishes, so a process
        // death right afterwards can lose the value.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32213")) {
            return (String) ipChange.ipc$dispatch("32213", new Object[]{context, key});
        }
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // An absent key reads as the empty string rather than null, so callers cannot tell a
        // missing key from a stored empty value.
        return settings.getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32237")) {
            ipChange.ipc$dispatch("32237", new Object[]{context, key, new Boolean(val)});
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public static void saveBooleanSync(Context context, String key, boolean val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32245")) {
            ipChange.ipc$dispatch("32245", new Object[]{context, key, new Boolean(val)});
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean(key, val);
        // commit blocks until the write is done and returns whether it succeeded. That result is
        // discarded here, so a failed write goes unnoticed by the caller.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32185")) {
            return ((Boolean) ipChange.ipc$dispatch("32185", new Object[]{context, key})).booleanValue();
        }
        // An absent key reads as false, the same as a stored false.
        return context.getSharedPreferences(PREFS_NAME, 0).getBoolean(key, false);
    }

    public static void saveLong(Context context, String key, long val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32264")) {
            ipChange.ipc$dispatch("32264", new Object[]{context, key, new Long(val)});
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32203")) {
            return ((Long) ipChange.ipc$dispatch("32203", new Object[]{context, key})).longValue();
        }
        // An absent key reads as 0, so a stored 0 and a missing key look the same.
        return context.getSharedPreferences(PREFS_NAME, 0).getLong(key, 0);
    }

    public static void saveInt(Context context, String key, int val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32252")) {
            ipChange.ipc$dispatch("32252", new Object[]{context, key, new Integer(val)});
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public static void saveIntSync(Context context, String key, int val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32256")) {
            ipChange.ipc$dispatch("32256", new Object[]{context, key, new Integer(val)});
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt(key, val);
        // This is the blocking counterpart of saveInt, for cases where the value must be on disk
        // before the next step.
        editor.commit();
    }

    /**
     * Unlike the other getters, the caller supplies the default. For example, getInt(context, key,
     * -1) returns -1 until some save writes that key.
     */
    public static int getInt(Context context, String key, int defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32192")) {
            return ((Integer) ipChange.ipc$dispatch("32192", new Object[]{context, key, new Integer(defValue)})).intValue();
        }
        return context.getSharedPreferences(PREFS_NAME, 0).getInt(key, defValue);
    }
}
