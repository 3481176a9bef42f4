/*
 * Caches the screen size and density in shared static fields, and the getters hand them out after
 * refreshing first. Metrics are read from the context's resources only while some field still
 * holds the -1 sentinel. After that, each refresh only reorders width and height to match the
 * current orientation.
 */
package com.lorradex.display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lorradex.meta.VersionInfo;

/**
 * 设备的部分基本信息
 */
@VersionInfo(value = {0, 1, 63, 233})
public class ScreenMetrics {

    // -1 marks a value that has not been loaded yet, and isMetricsMissing treats any negative
    // field as unloaded.
    public static volatile int width = -1;
    public static volatile int height = -1;
    public static volatile int densityDpi = -1;
    public static volatile float density = -1;
    public static volatile float scaledDensity = -1;

    public static void refresh(Context context) {
        // With a null context or null resources the cached values stay as they are, so a getter
        // can still return -1.
        if (context == null)
            return;
        final Resources res = context.getResources();
        if (res == null)
            return;
        // Loading happens once: when all five fields are non-negative, later calls skip this step
        // and never pick up changed metrics.
        if (isMetricsMissing()) {
            final DisplayMetrics metrics = res.getDisplayMetrics();
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            scaledDensity = metrics.scaledDensity;
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        {
            // 按当前横竖屏方向交换宽高
            final Configuration conf = res.getConfiguration();
            if (conf != null) {
                // Portrait puts the shorter side in width and any other orientation puts the
                // longer side there, so a cached 1080x2340 in landscape becomes width 2340 and
                // height 1080.
                if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (width > height) {
                        int temp = width;
                        width = height;
                        height = temp;
                    }
                } else {
                    if (width < height) {
                        int temp = width;
                        width = height;
                        height = temp;
                    }
                }
            }
        }
    }

    /*
     * 某些特殊情况，metrix还没有加载，则返回true
     */
    private static boolean isMetricsMissing() {
        return ScreenMetrics.density < 0 ||
                ScreenMetrics.densityDpi < 0 ||
                ScreenMetrics.scaledDensity < 0 ||
                ScreenMetrics.width < 0 ||
                ScreenMetrics.height < 0;
    }

    /**
     * 手机屏幕分辨率DPI
     */
    public static int getDensityDpi(Context context) {
        // Refreshing first makes the returned size follow the current orientation.
        ScreenMetrics.refresh(context);
        return densityDpi;
    }

    /**
     * 手机屏幕宽度
     */
    public static int getWidth(Context context) {
        ScreenMetrics.refresh(context);
        return width;
    }

    /**
     * 手机屏幕高度
     */
    public static int getHeight(Context context) {
        ScreenMetrics.refresh(context);
        return height;
    }
}
