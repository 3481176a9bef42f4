/*
 * Static helpers report whether the running app is debuggable and what its version name is, using
 * the global context from Application. Each method first asks AndroidInstantRuntime whether the
 * shared IpChange handles its id. If it does, the dispatched result is returned; otherwise the
 * context is queried.
 */
package me.ele.hb.location.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.foundation.Application;

/**
 * Basic app related util
 */

public final class AppUtils2 {
    /**
     * Shared dispatch target that both methods check before running their own bodies.
     */
    private static transient IpChange $ipChange;

    private AppUtils2() {
    }

    /**
     * Check whether the app in the debug model.
     *
     * @return true is in debug model
     */
    public static boolean isDebuggable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84616")) {
            return (Boolean) ipChange.ipc$dispatch("84616", new Object[0]);
        } else {
            Context context = Application.getApplicationContext();
            // Without a context there is nothing to inspect, so debug mode is reported as off.
            if (context == null) {
                return false;
            }
            // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; for example, flags 0x3 & 2 gives 2, so the
            // result is true.
            return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0;
        }
    }

    /**
     * Get version name
     *
     * @return version name string
     */
    public static String getVersionName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84594")) {
            return (String) ipChange.ipc$dispatch("84594", new Object[0]);
        } else {
            try {
                PackageManager packageManager = Application.getApplicationContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(Application.getApplicationContext().getPackageName(), 0);
                return packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, such as a null context or an unknown package, has
            // been printed.
            return "0.0.0";
        }
    }
}
