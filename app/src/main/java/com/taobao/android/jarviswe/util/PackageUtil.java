/*
 * Reads the app's version name from its own package entry and its label from the package manager,
 * turning a null value or any exception into an empty string, so that callers never get null.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * The app's name and version name; "" when they can't be read.
 */
public class PackageUtil {

    public static String getVersionName(Context context) {
        try {
            // Flags 0 ask for no extra package data; an unknown package or any other failure lands
            // in the catch.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
