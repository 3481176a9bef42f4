package com.alibaba.analytics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the app and the device that analytics logs carry.
 */
public class UTMCDevice {

    /** The app's version under APPVERSION; null without a context. */
    public static Map<String, String> getDeviceInfo(Context context) {
        if (context == null) {
            return null;
        }
        Map<String, String> info = new HashMap<>();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("APPVERSION", pi.versionName);
        } catch (Exception e) {
            info.put("APPVERSION", "Unknown");
        }
        return info;
    }
}
