package com.alibaba.ariver.commonability.core.util;

import android.content.Context;

/** Small helpers of the common abilities. */
public class CommonUtils {

    /** Density-independent pixels to pixels, rounded: 48 dp at density 3 is 144. */
    public static int dip2px(Context context, float dip) {
        if (context == null) {
            return Math.round(dip);
        }
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
