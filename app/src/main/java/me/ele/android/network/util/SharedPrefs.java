/*
 * Wraps one lazily opened SharedPreferences file for string, long and boolean values. ensureInit
 * opens the file on the first call, using whatever context that call supplies, and keeps it in a
 * static field, so contexts passed later are ignored. The string and long methods take the
 * caller's context, while the boolean methods use AppContextHolder's context. All of them read and
 * write the same file.
 */
package me.ele.android.network.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.android.network.AppContextHolder;

public class SharedPrefs {

    private static transient IpChange $ipChange;
    private static final String TAG = "SharedPreUtil";
    /**
     * Shared by every method; null until the first ensureInit.
     */
    private static SharedPreferences preferences;

    private static void ensureInit(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166768")) {
            ipChange.ipc$dispatch("166768", new Object[]{context});
        } else if (preferences == null) {
            // The file is named after the TAG value and opened with mode 0, which is
            // Context.MODE_PRIVATE.
            preferences = context.getSharedPreferences(TAG, 0);
        }
    }

    public static boolean putString(String str, String str2, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166780")) {
            return ((Boolean) ipChange.ipc$dispatch("166780", new Object[]{str, str2, context})).booleanValue();
        }
        ensureInit(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(str, str2);
        // commit writes synchronously and returns whether it succeeded, unlike the apply used by
        // putBoolean.
        return edit.commit();
    }

    public static String getString(String str, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166775")) {
            return (String) ipChange.ipc$dispatch("166775", new Object[]{str, context});
        }
        ensureInit(context);
        // A missing key reads as the empty string.
        return preferences.getString(str, "");
    }

    public static long getLong(String str, Context context, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166750")) {
            return ((Long) ipChange.ipc$dispatch("166750", new Object[]{str, context, Long.valueOf(j)})).longValue();
        }
        ensureInit(context);
        // Returns j when the key is absent.
        return preferences.getLong(str, j);
    }

    public static void putBoolean(String str, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166711")) {
            ipChange.ipc$dispatch("166711", new Object[]{str, Boolean.valueOf(z)});
            return;
        }
        ensureInit(AppContextHolder.getContext());
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(str, z);
        // apply queues the write and returns at once, so no success result is available and the
        // method returns nothing.
        edit.apply();
    }

    public static boolean getBoolean(String str, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166719")) {
            return ((Boolean) ipChange.ipc$dispatch("166719", new Object[]{str, Boolean.valueOf(z)})).booleanValue();
        }
        ensureInit(AppContextHolder.getContext());
        // Returns z when the key is absent.
        return preferences.getBoolean(str, z);
    }
}
