// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

/** Screen density, and lengths turned between dp and pixels (rounded). */
public class DimensionUtil {
    public static float getDensity(Context context) {
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }
}
