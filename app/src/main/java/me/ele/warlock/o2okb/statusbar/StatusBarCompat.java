/*
 * Helpers for an immersive status bar: blending two colors by a progress fraction, deciding from a
 * config switch and the OS version whether immersion is on, and reading the system status bar
 * height. The height is cached in a static field after the first successful lookup and shared by
 * all callers.
 */
package me.ele.warlock.o2okb.statusbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class StatusBarCompat {

    /**
     * Read by isStatusBarImmersiveOpen; only the value "0" turns immersion off.
     */
    private static final String immersiveConfigKey = "O2O_STATUS_BAR_1212_OPEN";
    /**
     * Cached height in pixels; 0 means not yet resolved, so a failed lookup is retried on the next
     * call.
     */
    private static int statusBarHeight = 0;

    /**
     * 获取沉浸式状态栏背景过渡色
     *
     * @param fraction 过渡进度值
     * @param color1   开始颜色值
     * @param color2   结束颜色值
     * @return 中间过渡色
     */
    public static int getTransitionColor(float fraction, int color1, int color2) {
        // Each channel is interpolated linearly and rounded; e.g. fraction 0.5 from alpha 0 to
        // alpha 255 gives 0 + round(127.5) = 128.
        int a = Color.alpha(color1) + Math.round((Color.alpha(color2) - Color.alpha(color1)) * fraction);
        int r = Color.red(color1) + Math.round((Color.red(color2) - Color.red(color1)) * fraction);
        int g = Color.green(color1) + Math.round((Color.green(color2) - Color.green(color1)) * fraction);
        int b = Color.blue(color1) + Math.round((Color.blue(color2) - Color.blue(color1)) * fraction);
        return Color.argb(a, r, g, b);
    }

    /**
     * 是否支持状态栏沉浸
     */
    public static boolean isCompatible() {
        /**
         * 只有 Android 5.x 以上版本支持
         */
        boolean compatibleBuild = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // The config check runs first, so its debug log can appear even on devices below Lollipop.
        return isStatusBarImmersiveOpen() && compatibleBuild;
    }

    public static boolean isStatusBarImmersiveOpen() {
        String config = GlobalConfigHelper.getConfigValue(immersiveConfigKey);
        // A missing value or any other value keeps immersion on.
        if ("0".equals(config)) {
            O2OLog.getInstance().debug("StatusBarCompat", "StatusBar immersive closed.");
            return false;
        }
        return true;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0 && context != null && context.getResources() != null) {
            // Looks up the platform's own dimension by name; 0 means it was not found, so the
            // cache stays 0.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelOffset(resId);
            }
        }
        return statusBarHeight;
    }
}
