/*
 * Classifies the running device by matching the lowercased Build.MANUFACTURER against brand
 * substrings, and reports whether the screen density falls in a low bucket. Each check returns
 * false instead of throwing when the manufacturer, application, context, resources or display
 * metrics are missing.
 */
package me.ele.base.utils;

import android.os.Build;
import android.util.DisplayMetrics;

import me.ele.base.BaseApplication;

public class DeviceUtils2 {

    public static boolean isVivo() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("vivo");
    }

    /**
     * Matching is by substring, so any manufacturer string containing one of the three names
     * counts as part of this family.
     */
    public static boolean isOppoFamily() {
        return Build.MANUFACTURER != null && (Build.MANUFACTURER.toLowerCase().contains("oppo")
                || Build.MANUFACTURER.toLowerCase().contains("realme")
                || Build.MANUFACTURER.toLowerCase().contains("oneplus"));
    }

    public static boolean isXiaomiFamily() {
        return Build.MANUFACTURER != null && (Build.MANUFACTURER.toLowerCase().contains("xiaomi")
                || Build.MANUFACTURER.toLowerCase().contains("redmi")
                || Build.MANUFACTURER.toLowerCase().contains("meitu"));
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static boolean isHonor() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("honor");
    }

    /**
     * Returns true for densityDpi up to and including DENSITY_XHIGH, so 320 gives true and 480
     * gives false. It also returns false when the application singleton is not yet available.
     */
    public static boolean isLowDensityScreen() {
        if (BaseApplication.get() == null
                || BaseApplication.get().getBaseContext() == null
                || BaseApplication.get().getBaseContext().getResources() == null) {
            return false;
        }
        DisplayMetrics dm = BaseApplication.get().getBaseContext().getResources().getDisplayMetrics();
        if (dm == null) {
            return false;
        }
        if (dm.densityDpi <= DisplayMetrics.DENSITY_XHIGH) { //320
            return true;
        } else {
            return false;
        }
    }
}
