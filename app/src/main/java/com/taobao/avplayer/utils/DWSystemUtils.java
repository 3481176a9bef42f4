package com.taobao.avplayer.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The video component's view of the app: the Application handed over at start-up and whether the
 * Weex renderer can be used.
 */
public class DWSystemUtils {
    public static Application sApplication;
    public static boolean sIsSupportWeex;

    /** Whether the app was built debuggable; false before sApplication is set. */
    public static boolean isApkDebuggable() {
        if (sApplication == null) {
            return false;
        }
        try {
            ApplicationInfo info = sApplication.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
