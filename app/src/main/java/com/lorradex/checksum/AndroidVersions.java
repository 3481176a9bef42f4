package com.lorradex.checksum;

import android.os.Build;
import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;

import java.util.Locale;

@VersionInfo(value = { 0, 1, 1858, 257 })
public class AndroidVersions {
    /** @return {@code true} if at least Android 12, a.k.a. API 31. */
    public static boolean isAtLeastS() {
        // A preview build of the next release still reports the old SDK_INT with PREVIEW_SDK_INT
        // above zero, so API 30 plus a preview counts as 31.
        return Build.VERSION.SDK_INT >= 31 ||
                (Build.VERSION.SDK_INT == 30 &&
                        Build.VERSION.PREVIEW_SDK_INT > 0);
    }

    /**
     * @return {@code true} if at least Android 11, a.k.a. API 30, Red Velvet
     *         Cake.
     */
    public static boolean isAtLeastR() {
        // Same preview rule as isAtLeastS, one level lower: a preview on 29 counts as 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q &&
                        Build.VERSION.PREVIEW_SDK_INT > 0);
    }

    /**
     * @return {@code true} if at least Android 10, a.k.a. API 29, Quince Tart.
     */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.P &&
                        Build.VERSION.PREVIEW_SDK_INT > 0);
    }

    /**
     * @return {@code true} if exactly Android 10, a.k.a. API 29, Quince Tart.
     */
    public static boolean isApi29() {
        // Exact match; a preview of the next release running on 29 also returns true.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    /**
     * Check if at least Pie.
     * Android Pie: Android 9 (API 28)
     *
     * @return True if at least Pie.
     */
    public static boolean isAtLeastPie() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ||
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 &&
                        Build.VERSION.PREVIEW_SDK_INT > 0);
    }

    /**
     * Check if at least Oreo.
     * Android Oreo: Android 8 (API 26)
     *
     * @return True if at least Oreo.
     */
    public static boolean isAtLeastOreo() {
        // No preview check here, so a preview build on API 25 returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Check if at least Marshmallow.
     * Android Marshmallow: Android 6 (API 23)
     *
     * @return True if at least Marshmallow.
     */
    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Check if at least Lollipop.
     * Android Lollipop: Android 5 (API 21)
     *
     * @return True if at least Lollipop.
     */
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 21~28: Android L (5.0) to Android P (9.0)
     */
    public static boolean isApi21To28() {
        // Both bounds in these range checks are inclusive, and none of them counts preview builds.
        return Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 28;
    }

    /**
     * 29~30: Android Q (10.0) to Android R (11)
     */
    public static boolean isApi29To30() {
        return Build.VERSION.SDK_INT >= 29 && Build.VERSION.SDK_INT <= 30;
    }

    /**
     * 26~28: Android Oreo (8.0) to Android Pie (9.0)
     */
    public static boolean isApi26To28() {
        return Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 28;
    }

    /**
     * 21~25: Android L (5.0) to Nougat_MR1 (7.1)
     */
    public static boolean isApi21To25() {
        return Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25;
    }

    /**
     * 24~25: Android N (7.0) to Nougat_MR1 (7.1)
     */
    public static boolean isApi24To25() {
        return Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25;
    }

    /**
     * 24~28: Android N (7.0) to Android P (9.0)
     */
    public static boolean isApi24To28() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    /**
     * 21~23: Android L (5.0) to Android M (6.0)
     */
    public static boolean isApi21To23() {
        return Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 23;
    }

    /**
     * 21~22: Android L (5.0) to Lollipop_MR1 (5.1)
     */
    public static boolean isApi21To22() {
        // Below 23 is the same as up to 22, so the range is 21 and 22.
        return Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23;
    }

    /** The device is greater than android api 22. */
    public static boolean isAfterApi22() {
        // Same as at least 23.
        return Build.VERSION.SDK_INT > 22;
    }

    /** The device is greater than android api 23. */
    public static boolean isAfterMarshmallow() {
        // Same as at least 24.
        return Build.VERSION.SDK_INT > 23;
    }

    /** @return {@code true} if the device brand is huawei, else {@code false}. */
    public static boolean isHuawei() {
        // Locale.ROOT keeps the lower-casing independent of the device locale.
        final String brandLowerCase = Build.BRAND.toLowerCase(Locale.ROOT);
        // Compared after lower-casing, so "HUAWEI" and "Huawei" both match.
        return TextUtils.equals(brandLowerCase, "huawei");
    }

    public static boolean isSamsung() {
        final String brandLowerCase = Build.BRAND.toLowerCase();
        return TextUtils.equals(brandLowerCase, "samsung");
    }
}
