/*
 * Supplies screen metrics for layout. Width, height and density are cached in static volatile
 * fields, filled on first read or overwritten by updateScreenConst, while the NoCache methods
 * query the display on every call. Also reads the status bar height from system resources and maps
 * Yoga measure modes to View.MeasureSpec modes.
 */
package com.taobao.android.muise_sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class MUSViewUtil {

    private static final int YOGA_UNSPECIFIED = 0;
    private static final int YOGA_EXACTLY = 1;
    private static final int YOGA_AT_MOST = 2;

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is missing, and that case is reported as -1.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : -1;
    }


    /**
     * A width or height of 0, or a negative density, means the value has not been read yet. A
     * query that itself yields 0 is therefore repeated on every call.
     */
    private static volatile int sScreenWidth = 0;
    private static volatile int sScreenHeight = 0;
    private static volatile float sScreenDensity = -1;

    public static float getScreenDensity(@NonNull Context context) {
        if (sScreenDensity < 0) {
            sScreenDensity = context.getResources().getDisplayMetrics().density;
        }
        return sScreenDensity;
    }

    public static int getScreenWidth(@NonNull Context context) {
        if (sScreenWidth == 0) {
            sScreenWidth = getScreenWidthNoCache(context);
        }
        return sScreenWidth;
    }

    /**
     * Falls back to resource DisplayMetrics when there is no WindowManager or when running below
     * API 17, where getRealMetrics does not exist. Otherwise it reports the full real display
     * width.
     */
    public static int getScreenWidthNoCache(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏时交换宽高，按竖屏尺寸返回。
                return context.getResources().getDisplayMetrics().heightPixels;
            }
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        // On API 28 and above in multi-window mode, the width is the shorter real side and
        // getScreenHeightNoCache returns the longer one, so a 1080x2340 display gives 1080 and
        // 2340. Unlike the fallback, no landscape swap is applied outside that case.
        if (context instanceof Activity) {
            /***** In case multiple Windows *******/
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // P
                if (activity.isInMultiWindowMode()) {
                    return Math.min(dm.widthPixels, dm.heightPixels);
                }
            }
            /***** end *******/
        }
        return dm.widthPixels;
    }

    public static int getScreenHeight(@NonNull Context context) {
        if (sScreenHeight == 0) {
            sScreenHeight = getScreenHeightNoCache(context);
        }
        return sScreenHeight;
    }

    public static int getScreenHeightNoCache(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏时交换宽高，按竖屏尺寸返回。
                return context.getResources().getDisplayMetrics().widthPixels;
            }
            return context.getResources().getDisplayMetrics().heightPixels;

        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (activity.isInMultiWindowMode()) {
                    return Math.max(dm.widthPixels, dm.heightPixels);
                }
            }
        }

        return dm.heightPixels;
    }

    /**
     * Unknown mode values fall into the default branch and map to UNSPECIFIED.
     */
    public static int yogaToAndroidMode(int yogaMode) {
        switch (yogaMode) {
            case YOGA_AT_MOST:
                return View.MeasureSpec.AT_MOST;
            case YOGA_EXACTLY:
                return View.MeasureSpec.EXACTLY;
            case YOGA_UNSPECIFIED:
            default:
                return View.MeasureSpec.UNSPECIFIED;
        }
    }

    /**
     * 更新静态的常量包括sScreenWidth、sScreenHeight、sScreenDensity
     */
    public static void updateScreenConst(int screenWOfPrint, int screenHOfPrint, float screenDensityOfPrint) {
        // The cached getters return the values set here. Passing a size of 0 or a negative density
        // makes the next getter query the display again.
        MUSViewUtil.sScreenWidth = screenWOfPrint;
        MUSViewUtil.sScreenHeight = screenHOfPrint;
        MUSViewUtil.sScreenDensity = screenDensityOfPrint;
    }

}
