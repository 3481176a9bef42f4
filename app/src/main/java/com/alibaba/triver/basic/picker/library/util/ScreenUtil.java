/*
 * Static helpers that convert between dp, sp and pixels and report screen size, all read from
 * display metrics captured once when the class loads.
 */
package com.alibaba.triver.basic.picker.library.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 *
 * <p>
 * <p> 一些UI 计算工具类
 */
public class ScreenUtil {

    /**
     * These are the system-wide metrics from Resources.getSystem(), not those of any Context.
     */
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static float getDensity() {
        return displayMetrics.density;
    }

    /**
     * dip转换成px
     */
    public static int dpToPx(int dip) {
        return dpToPx((float) dip);
    }

    public static int dpToPx(float dpValue) {
        // The cast truncates, e.g. 1.7dp at density 2.0 gives 3.4, which becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
    }

    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    public static int pxToDp(int px) {
        final float scale = getDensity();
        // Unlike dpToPx, this rounds, e.g. 45px at density 2.0 gives 22.5, which becomes 23.
        return Math.round(px / scale);
    }
}
