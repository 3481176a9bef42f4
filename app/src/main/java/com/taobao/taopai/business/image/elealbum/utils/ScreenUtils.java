/*
 * Converts dp to pixels and measures the screen height below the status bar, which is read from
 * the platform dimension with a 25dp fallback.
 */
package com.taobao.taopai.business.image.elealbum.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 11dp at density 1.5 gives
        // 16.5+0.5, truncated to 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Get the screen height without status bar
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels - getStatusBarHeight(context);
    }


    /**
     * get status bar height
     */
    public static int getStatusBarHeight(Context context) {
        int resultId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resultId > 0) {
            height = context.getResources().getDimensionPixelSize(resultId);
        }
        // Falls back to 25dp when the resource is missing or resolves to zero pixels.
        if (height == 0) {
            height = dip2px(context, 25);
        }
        return height;
    }
}
