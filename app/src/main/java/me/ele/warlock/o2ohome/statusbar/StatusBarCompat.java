/*
 * Provides status bar helpers for immersive layouts. One blends two colors channel by channel for
 * gradient transitions. One combines the OS level with a remote config switch. One looks up the
 * system status bar height once and caches it. The methods are static and independent, and the
 * cached height is their only shared state.
 */
package me.ele.warlock.o2ohome.statusbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import me.ele.warlock.o2ohome.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

/**
 * 状态栏兼容处理类
 */

public class StatusBarCompat {

    /**
     * Cached height in pixels. 0 means not yet resolved, so a failed lookup is tried again on the
     * next call.
     */
    private static int STATUS_BAR_HEIGHT = 0;
    private static final String STATUS_MODE_OPEN_CONFIG = "O2O_STATUS_BAR_1212_OPEN";

    /**
     * 根据比率返回过渡色值
     * 状态栏与导航栏渐变会用到
     *
     * @param ratio      渐变比率
     * @param startColor 渐变初始色
     * @param endColor   渐变的最终色
     * @return 过渡的中间色
     */
    public static int getTransitionColor(float ratio, int startColor, int endColor) {
        // Each of alpha, red, green and blue moves linearly from start to end by ratio, so 0 gives
        // startColor and 1 gives endColor. For example, ratio 0.5 with alpha 0 to 255 gives 0 +
        // round(127.5) = 128.
        int startColorAlpha = Color.alpha(startColor);
        int endColorAlpha = Color.alpha(endColor);
        int transA = startColorAlpha + Math.round(ratio * (endColorAlpha - startColorAlpha));

        int startColorR = Color.red(startColor);
        int endColorR = Color.red(endColor);
        int transR = startColorR + Math.round(ratio * (endColorR - startColorR));

        int startColorG = Color.green(startColor);
        int endColorG = Color.green(endColor);
        int transG = startColorG + Math.round(ratio * (endColorG - startColorG));

        int startColorB = Color.blue(startColor);
        int endColorB = Color.blue(endColor);
        int transB = startColorB + Math.round(ratio * (endColorB - startColorB));
        return Color.argb(transA, transR, transG, transB);
    }

    /**
     * 兼容判断是否沉浸式,兼容性运行时判断，并非是构造期判断
     */
    public static boolean isCompatible() {
        //android 5.0 以下没有此功能
        boolean brandOSCompatible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // The config switch is read on every call, not cached in this class.
        boolean isStatusBarImmersiveOpen = isStatusBarImmersiveOpen();

        // 这里统一判定
        return isStatusBarImmersiveOpen && brandOSCompatible;
    }

    /**
     * 是否打开沉浸式状态栏
     */
    public static boolean isStatusBarImmersiveOpen() {
        String statusConfig = GlobalConfigHelper.getConfigValue(STATUS_MODE_OPEN_CONFIG);
        // Only the exact value "0" turns the mode off. Null or any other value leaves it on.
        if ("0".equals(statusConfig)) {
            O2OLog.getInstance().debug("StatusBarCompat", "StatusBar immersive closed.");
            return false;
        }
        return true;
    }

    /**
     * android状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // With a null context or null resources, the cached value is returned as is, which may be
        // 0.
        if (STATUS_BAR_HEIGHT == 0 && context != null && context.getResources() != null) {
            int statusHeightCode = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the system dimen is absent, and the height then stays
            // 0.
            if (statusHeightCode > 0) {
                STATUS_BAR_HEIGHT = context.getResources().getDimensionPixelOffset(statusHeightCode);
            }
        }
        return STATUS_BAR_HEIGHT;
    }

}
