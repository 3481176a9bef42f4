package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.annotation.Nullable;

/**
 * Tells whether the screen has a display cutout (a notch) at the top, and how tall it is, from
 * the window insets; before Android P there is none.
 */
public class TPSupportDisplayCutout {

    public static boolean isCutoutScreen(Context context, @Nullable WindowInsets insets) {
        return getCutoutHeight(context, insets) > 0;
    }

    /**
     * The height, in pixels, that the cutout takes from the top of the window; 0 without one.
     */
    public static int getCutoutHeight(Context context, @Nullable WindowInsets insets) {
        if (insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
