package com.taobao.android.searchbaseframe.util;

import android.content.res.Resources;

/**
 * Converts between dip and pixels with the screen density of this device.
 */
public final class SearchDensityUtil {
    private SearchDensityUtil() {
    }

    /** Rounded to the nearest pixel. */
    public static int dip2px(float dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Rounded to the nearest dip. */
    public static int px2dip(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
