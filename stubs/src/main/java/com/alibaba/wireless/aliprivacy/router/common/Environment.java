/* Stand-in for the privacy SDK's settings router: the app it runs in. */
package com.alibaba.wireless.aliprivacy.router.common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Environment {
    public static volatile Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getPkgName() {
        return sAppContext == null ? null : sAppContext.getPackageName();
    }

    private static PackageInfo info() {
        try {
            return sAppContext == null ? null : sAppContext.getPackageManager().getPackageInfo(sAppContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo i = info();
        return i == null ? 0 : i.versionCode;
    }

    public static String getVersionName() {
        PackageInfo i = info();
        return i == null ? null : i.versionName;
    }
}
