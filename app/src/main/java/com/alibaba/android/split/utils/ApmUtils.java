package com.alibaba.android.split.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.SystemClock;

import com.alibaba.android.split.core.splitcompat.SplitCompat;

/** Launch facts that install reports carry: time since the process started, and whether this is a first launch. */
public class ApmUtils {
    private static final String PREFS = "split_apm";
    private static final String KEY_LAUNCHED_VERSION = "launched_version";
    private static Boolean sFirstLaunch;

    /** Milliseconds since this process started. */
    public static long getLaunchTimeDuration() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }

    /** Whether the app was installed fresh rather than updated. */
    public static boolean isFullNewInstall() {
        Context context = context();
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether this process is the first launch of the installed version; asked once a process. */
    public static synchronized boolean isFirstLaunch() {
        if (sFirstLaunch != null) {
            return sFirstLaunch;
        }
        Context context = context();
        if (context == null) {
            return false;
        }
        int version = SplitCompat.getInstance().getVersionCode();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sFirstLaunch = prefs.getInt(KEY_LAUNCHED_VERSION, -1) != version;
        if (sFirstLaunch) {
            prefs.edit().putInt(KEY_LAUNCHED_VERSION, version).apply();
        }
        return sFirstLaunch;
    }

    private static Context context() {
        SplitCompat compat = SplitCompat.getInstance();
        return compat == null ? null : compat.getContext();
    }
}
