/*
 * Wraps one SharedPreferences file, opened in private mode under PREFS_NAME, for storing strings,
 * longs and booleans. Each accessor calls ensureInitialized before touching prefs, so the first
 * call opens the file and every later call reuses the same instance. The boolean methods take
 * their Context from AppContextHolder instead of a parameter. String writes commit synchronously
 * and report success, while boolean writes use apply and return nothing. Every method checks
 * AndroidInstantRuntime.support first and forwards to ipc$dispatch when that reports true.
 */
package me.ele.android.network.thread;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.AppContextHolder;

public class PreferenceStore {

    private static transient IpChange $ipChange;
    private static final String PREFS_NAME = "SharedPreUtil";

    static {
        ReportUtil.addClassCallTime(591128604);
    }

    /**
     * Shared by all accessors; stays null until the first ensureInitialized call and is never
     * reset afterwards.
     */
    private static SharedPreferences prefs;

    private static void ensureInitialized(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115894")) {
            ipChange.ipc$dispatch("115894", new Object[]{context});
            return;
        }

        // Only the Context from the first call is used; later contexts are ignored once prefs is
        // set, and a null context on that first call throws a NullPointerException.
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static boolean putString(String key, String value, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115913")) {
            return ((Boolean) ipChange.ipc$dispatch("115913", new Object[]{key, value, context})).booleanValue();
        }

        ensureInitialized(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage, and that flag
        // is passed back to the caller.
        return editor.commit();
    }

    public static String getString(String key, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115898")) {
            return (String) ipChange.ipc$dispatch("115898", new Object[]{key, context});
        }

        ensureInitialized(context);
        // A missing key returns the literal default given here rather than null.
        return prefs.getString(key, "");
    }

    public static long getLong(String key, Context context, long defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115884")) {
            return ((Long) ipChange.ipc$dispatch("115884", new Object[]{key, context, Long.valueOf(defaultValue)}))
                    .longValue();
        }

        ensureInitialized(context);
        // defaultValue is returned only when the key is absent from the file.
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 添加boolean值
     */
    public static void putBoolean(String key, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115852")) {
            ipChange.ipc$dispatch("115852", new Object[]{key, Boolean.valueOf(value)});
            return;
        }

        // If prefs is still null, this depends on AppContextHolder already holding a usable
        // context.
        ensureInitialized(AppContextHolder.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply queues the write in the background, so no success flag is available to return.
        editor.apply();
    }

    /**
     * 获取boolean值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115867")) {
            return ((Boolean) ipChange.ipc$dispatch("115867", new Object[]{key, Boolean.valueOf(defValue)}))
                    .booleanValue();
        }

        ensureInitialized(AppContextHolder.getContext());
        return prefs.getBoolean(key, defValue);
    }
}
