package com.alibaba.triver.triver_render.utils;

import android.content.Context;

/** Page (dp) sizes to pixels. */
public class H5DimensionUtil {

    /** Rounded pixels of the dp value on the context's screen; the value itself without a context. */
    public static int dip2px(Context context, float dip) {
        if (context == null) {
            return Math.round(dip);
        }
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
