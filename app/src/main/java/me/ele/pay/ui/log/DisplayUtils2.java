/*
 * Converts between dp, sp and pixels using the display metrics of the given context's resources,
 * and reports screen size and system bar heights in pixels. The dp methods round by adding a half
 * before truncating, while the sp method truncates the platform's scaled value. Bar heights are
 * looked up as platform dimension resources and fall back to 0 when absent.
 */
package me.ele.pay.ui.log;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** 逻辑上的尺寸(dp)转换为实际像素值px。 */
public class DisplayUtils2 {

    /**
     * Added before the cast to int so positive results round to the nearest whole value instead of
     * truncating.
     */
    private static final float DP_ROUND_OFFSET = 0.5f;

    // 防止被实例化
    private DisplayUtils2() {
    }

    /**
     * 将dp转换成像素。
     *
     * @param dp 用户界面所见的单位尺寸
     * @return 实际像素值
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * scale + DP_ROUND_OFFSET);
    }

    /**
     * 将sp转换成像素。
     *
     * @return 实际像素值
     */
    public static int spToPx(Context context, float sp) {
        // No rounding offset is added, so a fractional result is truncated: 34.9 becomes 34.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 将px转换成dp。
     *
     * @param px 像素值
     * @return 逻辑上的dp尺寸
     */
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 28 px at density 2.75 gives about 10.18 + 0.5, which becomes 10 dp.
        return (int) (px / scale + DP_ROUND_OFFSET);
    }

    /**
     * 返回设备宽度。
     *
     * @return 设备屏幕宽度，像素值
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 返回在设备宽度上减去dp值后的尺寸。
     */
    public static int getScreenWidthMinusDp(Context context, int dp) {
        // The dp margin is rounded to pixels before subtracting. For example, a 1080 px width
        // minus 16 dp at density 3 gives 1080 - 48 = 1032.
        return getScreenWidth(context) - dpToPx(context, dp);
    }

    /**
     * 返回设备高度。
     *
     * @return 设备屏幕高度，像素值
     */
    // 获取屏幕高度
    public static int getScreenHeight(Context context) {
        // screen height
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 返回设备高度，减去dp值后的高度。
     */
    public static int getScreenHeightMinusDp(Context context, int dp) {
        return getScreenHeight(context) - dpToPx(context, dp);
    }

    /** 获取状态栏高度 */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /** 获取NavigationBar的高度 */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Same lookup as for the status bar. Devices without this resource report 0.
        if (resourceId > 0) {
            navigationBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }
}
