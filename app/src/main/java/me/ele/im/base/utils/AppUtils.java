package me.ele.im.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's package name and version, sent with chat SDK requests and reports.
 */
public class AppUtils {

    private static String versionName;

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Read once from the package manager; an unreadable version gives "".
     */
    public static String getVersionName(Context context) {
        if (versionName == null && context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
        return versionName == null ? "" : versionName;
    }
}
