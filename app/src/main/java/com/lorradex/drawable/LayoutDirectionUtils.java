package com.lorradex.drawable;

import android.content.Context;
import android.view.View;

/**
 * Tells whether the screen is laid out right to left.
 */
public class LayoutDirectionUtils {

    public static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
