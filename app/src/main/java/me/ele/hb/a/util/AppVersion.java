/*
 * Reads the host app's versionName from PackageManager using the Context from HbContext, returning
 * "0.0.0-null" when no application is available and "0.0.0" when the lookup throws.
 */
package me.ele.hb.a.util;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.hb.location2.HbContext;

public final class AppVersion {

    private static transient IpChange $ipChange;

    private AppVersion() {
    }

    public static String getVersionName() {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (String) $ipChange.ipc$dispatch("", new Object[0]);
        }
        try {
            Context context = HbContext.getApplication();
            if (context == null) {
                return "0.0.0-null";
            }
            // Flag 0 asks for no extra package data; a package that cannot be found throws
            // NameNotFoundException, handled below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0.0";
        }
    }
}
