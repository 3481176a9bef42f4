/*
 * Converts between px and dp and reads screen sizes and the status bar height from a Context's
 * resources. The portrait helpers build on getScreenWidth and getScreenHeight, and every method
 * first checks for a registered replacement through $ipChange.
 */
package com.taobao.gardelix.interactive.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DWViewUtil {

    private static transient IpChange $ipChange;

    public static final String SDK_VERSION = "4.1.0";

    static {
        ReportUtil.addClassCallTime(1919908541);
    }

    /**
     * @方法说明 获得屏幕的宽高
     * @method getScreenWidth
     */
    public static int getScreenWidth(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "156370")) {
            return (int) $ipChange.ipc$dispatch("156370", new Object[]{context});
        }

        // Display metrics reflect the current orientation, so width and height swap when the
        // device rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "156356")) {
            return (int) $ipChange.ipc$dispatch("156356", new Object[]{context});
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getPortraitScreenWidth(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "156348")) {
            return (int) $ipChange.ipc$dispatch("156348", new Object[]{context});
        }

        // Taking the smaller side gives the portrait width whatever the current orientation; a
        // 2400x1080 landscape reading returns 1080.
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        return width < height ? width : height;
    }

    public static int getPortraitScreenHeight(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "156336")) {
            return (int) $ipChange.ipc$dispatch("156336", new Object[]{context});
        }

        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        // The larger side is the portrait height, the counterpart of getPortraitScreenWidth.
        return width > height ? width : height;
    }

    /**
     * @方法说明 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * @method px2dip
     */
    public static int px2dip(Context context, float pxValue) {
        if (AndroidInstantRuntime.support($ipChange, "156384")) {
            return (int) $ipChange.ipc$dispatch("156384", new Object[]{context, pxValue});
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 100 px at density 3.0 is 33.33, plus
        // 0.5 gives 33.83, cast to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @方法说明 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @method dip2px
     */
    public static int dip2px(Context context, float dpValue) {

        if (AndroidInstantRuntime.support($ipChange, "156318")) {
            return (int) $ipChange.ipc$dispatch("156318", new Object[]{context, dpValue});
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @方法说明 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "156379")) {
            return (int) $ipChange.ipc$dispatch("156379", new Object[]{context});
        }

        int statusHeight = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, and then the
        // method returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }
}
