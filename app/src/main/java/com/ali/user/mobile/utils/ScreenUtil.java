package com.ali.user.mobile.utils;

import android.content.Context;

/**
 * Conversions between pixels and density-independent pixels on the sign-in screens.
 */
public class ScreenUtil {

    /**
     * {@code dip} in pixels of this screen, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * {@code px} in density-independent pixels of this screen, rounded to the nearest one.
     */
    public static int pxTodip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
