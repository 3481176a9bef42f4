/*
 * Converts between dp, sp and pixels using the display metrics of the given context's resources.
 * It also reads screen size and the framework's status bar and navigation bar heights. Every call
 * reads the metrics afresh, and nothing is cached. The "minus dp" helpers combine a screen
 * dimension with dpToPx.
 */
package me.ele.pay.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DimenUtils {
    private static transient IpChange $ipChange;

    private DimenUtils() {

    }

    /**
     * Added before the int cast so that positive values round to the nearest integer instead of
     * being cut off.
     */
    private static final float ROUNDING_OFFSET = 0.5f;

    public static int dpToPx(Context context, float dpValue) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82894")) {
            return ((Integer) $ipChange.ipc$dispatch("82894", new Object[]{context, Float.valueOf(dpValue)})).intValue();
        }
        // Scales by density and rounds half up. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5, which is returned as 28. A negative input is truncated toward zero: −10 dp gives
        // −27.0, returned as −27.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + ROUNDING_OFFSET);
    }

    public static int spToPx(Context context, float spValue) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82928")) {
            return ((Integer) $ipChange.ipc$dispatch("82928", new Object[]{context, Float.valueOf(spValue)})).intValue();
        }
        // The platform conversion applies the user's font scale, and the cast then truncates
        // without rounding. For example, 14 sp at a scaled density of 3.3 gives 46.2, returned as
        // 46.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int pxToDp(Context context, float pxValue) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82923")) {
            return ((Integer) $ipChange.ipc$dispatch("82923", new Object[]{context, Float.valueOf(pxValue)})).intValue();
        }
        // The inverse of dpToPx, with the same half-up rounding. For example, 100 px at density 3
        // gives 33.33 + 0.5, returned as 33.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + ROUNDING_OFFSET);
    }

    public static int getScreenWidth(Context context) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82911")) {
            return ((Integer) $ipChange.ipc$dispatch("82911", new Object[]{context})).intValue();
        }
        // Width in pixels from the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthMinusDp(Context context, int dp) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82919")) {
            return ((Integer) $ipChange.ipc$dispatch("82919", new Object[]{context, Integer.valueOf(dp)})).intValue();
        }
        // Subtracts the rounded pixel size of dp. For example, width 1080 with 16 dp at density 3
        // gives 1080 − 48 = 1032. A large dp can make the result negative.
        return getScreenWidth(context) - dpToPx(context, dp);
    }

    public static int getScreenHeight(Context context) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82905")) {
            return ((Integer) $ipChange.ipc$dispatch("82905", new Object[]{context})).intValue();
        }
        // Height in pixels from the current display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightMinusDp(Context context, int dp) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82907")) {
            return ((Integer) $ipChange.ipc$dispatch("82907", new Object[]{context, Integer.valueOf(dp)})).intValue();
        }
        // Same arithmetic as the width variant, applied to the height.
        return getScreenHeight(context) - dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82922")) {
            return ((Integer) $ipChange.ipc$dispatch("82922", new Object[]{context})).intValue();
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the name is unknown, so that case yields 0 instead of
        // throwing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {

        IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82902")) {
            return ((Integer) $ipChange.ipc$dispatch("82902", new Object[]{context})).intValue();
        }
        Resources resources = context.getResources();
        // Same lookup, for navigation_bar_height. It returns the resource size and does not check
        // whether a bar is shown.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

}
