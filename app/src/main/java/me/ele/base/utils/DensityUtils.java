package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import me.ele.base.BaseApplication;

/**
 * Dimension conversions on the application's display metrics: the names callers use for the
 * conversions of {@link ScreenUtil2}.
 */
public class DensityUtils extends ScreenUtil2 {

    protected DensityUtils() {
    }

    public static float density() {
        return BaseApplication.get().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dpToPx(dp);
    }

    public static int dpToPixelSize(float dp) {
        return dp2pxSize(dp);
    }

    /** Like {@link android.content.res.Resources#getDimensionPixelSize}: a non-zero size is at least 1px. */
    public static int dp2pxSize(float dp) {
        float px = dp * density();
        int size = (int) (px >= 0 ? px + 0.5f : px - 0.5f);
        if (size != 0) {
            return size;
        }
        return px == 0 ? 0 : (px > 0 ? 1 : -1);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int toPixels(float dp) {
        return dpToPx(dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(dp);
    }

    public static int dpToPixel(float dp) {
        return dpToPx(dp);
    }

    public static int dp2pxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dpInt(float dp) {
        return dpToPx(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp2pxFloat(dp);
    }

    public static int dpToPxSize(float dp) {
        return dp2pxSize(dp);
    }

    public static int dp2pxRound(float dp) {
        return Math.round(dp * density());
    }

    public static int dpRound(float dp) {
        return dp2pxRound(dp);
    }

    public static int dp2pxRounded(float dp) {
        return dp2pxRound(dp);
    }

    public static float dp2pxFloat(float dp) {
        return dp * density();
    }

    public static int sp2px(float sp) {
        return spToPx(sp);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(sp);
    }

    public static int sp(float sp) {
        return spToPx(sp);
    }

    public static int px2dp(float px) {
        return pxToDp(px);
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    public static int getWindowHeight() {
        return getScreenHeight();
    }

    public static int statusBarHeight() {
        return getStatusBarHeight();
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight();
    }

    /** The theme's action bar size; 56dp when the theme gives none, as in {@link #getActionBarHeight(android.app.Activity)}. */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dpToPx(56);
    }

    public static int getToolbarHeight() {
        return getToolbarHeight(BaseApplication.get());
    }

    public static int getActionBarHeight(Context context) {
        return getToolbarHeight(context);
    }

    public static int getActionBarHeight() {
        return getToolbarHeight();
    }

    /** The status bar and the action bar above an activity's content. */
    public static int getTopBarHeight(Activity activity) {
        return getStatusBarHeight() + getActionBarHeight(activity);
    }

    public static int actionBarHeight(Context context) {
        return getToolbarHeight(context);
    }

    public static int dpToPxRounded(float dp) {
        return dp2pxRound(dp);
    }
}
