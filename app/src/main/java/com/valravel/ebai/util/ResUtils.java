/*
 * Reads strings, colors, drawables and dimensions from the resources of the application context
 * held by AppUtils, choosing ContextCompat or the older Resources call by the running API level.
 */
package com.valravel.ebai.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

public final class ResUtils {
    public static String getStringRes(@StringRes int id) {
        return AppUtils.getApplicationContext().getResources().getString(id);
    }

    /**
     * formatArgs fill the placeholders of the string resource as in String.format.
     */
    public static String getStringRes(@StringRes int id, Object... formatArgs) {
        return AppUtils.getApplicationContext().getResources().getString(id, formatArgs);
    }

    public static int getColor(@ColorRes int id) {
        // From API 23 ContextCompat is used; below that the older Resources.getColor without a
        // theme.
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.getColor(AppUtils.getApplicationContext(), id);
        } else {
            return AppUtils.getApplicationContext().getResources().getColor(id);
        }
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        // ContextCompat is used from API 22 on; earlier levels use the Resources overload without
        // a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return ContextCompat.getDrawable(AppUtils.getApplicationContext(), id);
        } else {
            return AppUtils.getApplicationContext().getResources().getDrawable(id);
        }
    }

    public static int getDimen(@DimenRes int id) {
        // getDimension returns pixels as a float, rounded to the nearest int, so 10.5 becomes 11
        // and 10.4 becomes 10.
        return Math.round(AppUtils.getApplicationContext().getResources().getDimension(id));
    }
}
