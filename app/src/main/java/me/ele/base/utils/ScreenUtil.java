package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp conversions of ScreenUtil2 under the names most callers use.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dpToPx(float dp) {
        return ScreenUtil2.dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return ScreenUtil2.dpToPx(dp);
    }

    public static int dp2Px(float dp) {
        return ScreenUtil2.dpToPx(dp);
    }

    public static int dpToPxInt(float dp) {
        return ScreenUtil2.dpToPx(dp);
    }

    public static int dpToPxDirect(float dp) {
        return ScreenUtil2.dpToPx(dp);
    }

    public static int dpToPxRounded(float dp) {
        return ScreenUtil2.dpToPxRounded(dp);
    }

    /**
     * The exact, unrounded pixel length of dp.
     */
    public static float dpToPxFloat(float dp) {
        return Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public static int pxToDp(float px) {
        return ScreenUtil2.pxToDp(px);
    }

    public static int getScreenWidth() {
        return ScreenUtil2.getScreenWidth();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil2.getScreenWidth(context);
    }

    public static int getScreenHeight() {
        return ScreenUtil2.getScreenHeight();
    }

    public static int screenHeight() {
        return ScreenUtil2.getScreenHeight();
    }

    public static int screenHeightFrom(Context context) {
        return ScreenUtil2.getScreenHeight(context);
    }

    public static int getStatusBarHeight() {
        return ScreenUtil2.getStatusBarHeight();
    }

    public static int getActionBarHeight(Activity activity) {
        return ScreenUtil2.getActionBarHeight(activity);
    }
}
