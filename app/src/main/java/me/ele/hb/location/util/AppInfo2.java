/*
 * Reads two facts about the running app from the context given by me.ele.foundation.Application:
 * whether the debuggable flag is set, and the package's version name, each with a fixed fallback
 * when the lookup cannot be done.
 */
package me.ele.hb.location.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.foundation.Application;

/**
 * 获取APP相关信息的工具类
 */
public final class AppInfo2 {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its call to
     * this dispatcher and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private AppInfo2() {
    }

    /**
     * 当前App是否可调试
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isDebuggable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68474")) {
            return (Boolean) change.ipc$dispatch("68474", new Object[0]);
        }
        Context context = Application.getApplicationContext();
        if (context == null) {
            return false;
        }
        // The answer is the FLAG_DEBUGGABLE bit of ApplicationInfo.flags, and a null
        // ApplicationInfo counts as not debuggable.
        return (context.getApplicationInfo() != null && (context.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * 获取全局VersionName
     *
     * @return versionName
     */
    public static String getVersionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68448")) {
            return (String) change.ipc$dispatch("68448", new Object[0]);
        }
        try {
            PackageInfo info = Application.getApplicationContext().getPackageManager()
                    .getPackageInfo(Application.getApplicationContext().getPackageName(), 0);
            return info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on any exception from the lookup, including a null context, so callers get
        // "0.0.0" instead of an exception.
        return "0.0.0";
    }

}
