package com.lorradex.drawable;

import android.content.Context;

/**
 * Converts dp to pixels at the context's display density.
 */
public class DensityUtils {

    public static float dp2px(Context context, float dp) {
        if (context == null) {
            return dp;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
