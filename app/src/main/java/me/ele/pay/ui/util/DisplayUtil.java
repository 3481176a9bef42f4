/*
 * Converts between dp, sp and pixels using the context's display metrics, and reads the screen
 * size and the system status and navigation bar heights; every method is static and takes a
 * Context.
 */
package me.ele.pay.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtil {

    private static final float ROUNDING_OFFSET = 0.5f;

    private DisplayUtil() {
    }

    /**
     * Adding ROUNDING_OFFSET before the int cast rounds to the nearest pixel for non-negative
     * values: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + ROUNDING_OFFSET);
    }

    /**
     * Unlike dpToPx, the int cast here truncates with no rounding offset.
     */
    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + ROUNDING_OFFSET);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The dp amount is converted first, so a 1080px wide screen at density 3 minus 16dp gives 1080
     * - 48 = 1032px.
     */
    public static int getScreenWidthMinusDp(Context context, int dpMinus) {
        return getScreenWidth(context) - DisplayUtil.dpToPx(context, dpMinus);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightMinusDp(Context context, int dpMinus) {
        return getScreenHeight(context) - DisplayUtil.dpToPx(context, dpMinus);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, so the method then falls
        // back to returning 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
