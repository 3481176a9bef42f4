/*
 * Records which keys are done as boolean flags in a private SharedPreferences file named
 * altriax_so_config, opened through the launcher's global context. markDone stores true for a key,
 * and isDone reads it back with false as the default. Both go through getPrefs, which returns null
 * for an empty key or a missing context; markDone then does nothing and isDone returns false.
 */
package me.ele.altriax.launcher.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

public class SoConfigStore {
    private static transient IpChange $ipChange;

    private static final String PREFS_NAME = "altriax_so_config";

    public static void markDone(@Nullable String key) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{key});
            return;
        }

        // 如果key为空 则不保存
        SharedPreferences sharedPreferences = getPrefs(key);
        if (null == sharedPreferences) {
            return;
        }

        // apply updates the in-memory values at once and writes to disk in the background, so
        // isDone sees the flag immediately in this process.
        sharedPreferences.edit().putBoolean(key, true).apply();
    }

    public static boolean isDone(@Nullable String key) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (boolean) ipChange.ipc$dispatch("", new Object[]{key});
        }

        SharedPreferences sharedPreferences = getPrefs(key);
        if (null == sharedPreferences) {
            return false;
        }
        return sharedPreferences.getBoolean(key, false);
    }

    @Nullable
    private static SharedPreferences getPrefs(@Nullable String key) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (SharedPreferences) ipChange.ipc$dispatch("", new Object[]{key});
        }

        // Null or empty keys are rejected here, so neither caller stores or reads a flag under a
        // blank name.
        if (TextUtils.isEmpty(key) || LauncherRuntime.context == null) {
            return null;
        }
        return LauncherRuntime.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);// 不会使用Context.MODE_MULTI_PROCESS
    }
}
