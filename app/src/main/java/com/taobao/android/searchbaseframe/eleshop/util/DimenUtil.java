package com.taobao.android.searchbaseframe.eleshop.util;

import android.content.Context;

/**
 * Sizes of the screen, and dip in pixels, from a context's display metrics.
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    /** Rounded to the nearest pixel. */
    public static int dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
