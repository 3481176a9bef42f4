/*
 * Answers yes/no questions about the running device. Each brand check lower-cases
 * Build.MANUFACTURER and tests it for one or more substrings, and the density check reads the
 * application's display metrics. Every method first offers its call to the shared static $ipChange
 * through AndroidInstantRuntime.support, and runs its own logic only when that is declined. The
 * methods share no other state and can be called in any order.
 */
package me.ele.base.utils;

import android.os.Build;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;

/**
 * This class used for judging the device brand and screen density.
 */
public class DeviceBrandUtils {
    /**
     * Shared by every method here; each one passes its own string key to support and, when
     * accepted, returns the dispatched result instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * Check the device is a Vivo device or not.
     */
    public static boolean isVivo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67418")) {
            return (Boolean) change.ipc$dispatch("67418", new Object[0]);
        }
        // Starts empty so a null manufacturer yields false rather than a NullPointerException.
        String sysDevice = "";
        if (Build.MANUFACTURER != null) {
            sysDevice = Build.MANUFACTURER.toLowerCase();
        }
        return sysDevice.contains("vivo");
    }

    /**
     * Check the device is a OPPO device or not.
     */
    public static boolean isOppoFamily() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67409")) {
            return (Boolean) change.ipc$dispatch("67409", new Object[0]);
        }
        String sysDevice = "";
        if (Build.MANUFACTURER != null) {
            sysDevice = Build.MANUFACTURER.toLowerCase();
        }
        // Matching is by substring after lower-casing, so "OnePlus" becomes "oneplus" and counts
        // as part of this family.
        return sysDevice.contains("oppo") || sysDevice.contains("realme") || sysDevice.contains("oneplus");
    }

    /**
     * Check the device is a Xiaomi device or not.
     */
    public static boolean isXiaomiFamily() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67423")) {
            return (Boolean) change.ipc$dispatch("67423", new Object[0]);
        }
        String sysDevice = "";
        if (Build.MANUFACTURER != null) {
            sysDevice = Build.MANUFACTURER.toLowerCase();
        }
        // "Meitu" is grouped into this family too; "Redmi" lowercases to "redmi" and returns true.
        return sysDevice.contains("xiaomi") || sysDevice.contains("redmi") || sysDevice.contains("meitu");
    }

    /**
     * Check the device is a Huawei device or not.
     */
    public static boolean isHuawei() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67400")) {
            return (Boolean) change.ipc$dispatch("67400", new Object[0]);
        }
        String sysDevice = "";
        if (Build.MANUFACTURER != null) {
            sysDevice = Build.MANUFACTURER.toLowerCase();
        }
        return sysDevice.contains("huawei");
    }

    /**
     * Check the device is a Honor device or not.
     */
    public static boolean isHonor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67391")) {
            return (Boolean) change.ipc$dispatch("67391", new Object[0]);
        }
        String sysDevice = "";
        if (Build.MANUFACTURER != null) {
            sysDevice = Build.MANUFACTURER.toLowerCase();
        }
        return sysDevice.contains("honor");
    }

    /**
     * Check whether the device has a low density screen (DPI <= 320).
     */
    public static boolean isLowDensityScreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67434")) {
            return (Boolean) change.ipc$dispatch("67434", new Object[0]);
        }
        DisplayMetrics displayMetrics;
        // Each link is checked so that a missing application, base context or resources falls
        // through to false instead of throwing.
        if (BaseApplication.get() != null
                && BaseApplication.get().getBaseContext() != null
                && BaseApplication.get().getBaseContext().getResources() != null) {
            displayMetrics = BaseApplication.get().getBaseContext().getResources().getDisplayMetrics();

            // The threshold is inclusive: 320 dpi returns true and 480 returns false, and null
            // metrics also give false.
            return displayMetrics != null && displayMetrics.densityDpi <= 320;

        }
        return false;
    }
}
