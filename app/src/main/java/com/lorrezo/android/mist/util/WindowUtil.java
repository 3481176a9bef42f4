/*
 * Measures the screen and its system bars in pixels and finds a typed ancestor of a view. Metric
 * getters build on getDisplayMetrics, which mixes the usable width with the real full-screen
 * height. Window height is the screen height minus the navigation bar when hasNavigationBar
 * detects one. Display height then also subtracts the status bar. Each bar height is read from the
 * platform dimen resource first, then falls back to the Activity's visible frame, then to a fixed
 * value or 0.
 */
package com.lorrezo.android.mist.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import me.ele.base.log.LogUtil2;

public final class WindowUtil {


    /**
     * return display metrics
     *
     * @param context context
     * @return display metrics
     */
    public synchronized static DisplayMetrics getDisplayMetrics(final Context context) {
        // Synchronized on the class, like getDisplayMetricsSynchronized, so these two public entry
        // points never run the shared private builder at the same time.
        return getDisplayMetrics(context, null);
    }


    /**
     * When metrics is non-null it receives a copy of the real, uncalibrated metrics, including the
     * real width.
     */
    public synchronized static DisplayMetrics getDisplayMetricsSynchronized(final Context context, DisplayMetrics metrics) {
        return getDisplayMetrics(context, metrics);
    }


    private static DisplayMetrics getDisplayMetrics(final Context context, DisplayMetrics metrics) {
        LogUtil2.setTag("");
        final Display display = getDisplay(context);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports only the area available to the app, so its width is saved before
        // getRealMetrics overwrites the same object with the full physical size.
        display.getMetrics(displayMetrics);
        final int width2 = displayMetrics.widthPixels;
        display.getRealMetrics(displayMetrics);
        if (metrics != null){
            // The copy is taken here, before the width is swapped back, so the caller sees the
            // real width and height.
            metrics.setTo(displayMetrics);
        }
        // The result keeps the usable width but the real height. For example, usable 1080 by 2210
        // on a 1080 by 2340 panel gives 1080 by 2340.
        displayMetrics.widthPixels = width2;
        final DisplayMetrics display2 = DisplayMetricsCompat.calibrateDisplayMetrics(context, displayMetrics);
        final Configuration configuration = context.getResources().getConfiguration();
        // Text scaling follows the user's font scale. For example, density 3.0 with fontScale 1.15
        // gives scaledDensity 3.45.
        display2.scaledDensity = display2.density * configuration.fontScale;
        LogUtil2.init();
        return display2;
    }

    public synchronized static Display getDisplay(Context context) {
        // "window" is the window service name, so the cast to WindowManager holds.
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
    }

    public static Configuration getConfiguration(Context context) {
        return context.getResources().getConfiguration();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }


    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }


    public static int getWindowHeight(Context context) {
        // Example: screen height 2340 with a detected 130 px navigation bar gives 2210. With no
        // bar, the full 2340 is returned.
        final int navigationBarHeight = hasNavigationBar(context) ? getNavigationBarHeight(context) : 0;
        return getScreenHeight(context) - navigationBarHeight;
    }


    public static int getWindowHeight(int height, boolean hasNacigationbar, int naviBarHeight) {
        return height - (hasNacigationbar ? naviBarHeight : 0);
    }


    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }


    public static int getDisplayHeight(Context context) {
        // Continuing the example, a window height of 2210 minus an 80 px status bar gives 2130.
        return getWindowHeight(context) - getStatusBarHeight(context);
    }

    public static int getDisplayHeight(int windowHeight, int statusBarHeight) {
        return windowHeight - statusBarHeight;
    }


    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context, null);
    }


    /**
     * dm is consulted only in the last fallback, to skip rebuilding metrics when the caller
     * already has them.
     */
    public static int getStatusBarHeight(Context context, DisplayMetrics dm) {
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else if (context instanceof Activity) {
            final Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible frame is the space the status bar covers. This is only
            // meaningful once the decor view has been laid out.
            return frame.top;
        }else {
            DisplayMetrics displayMetrics = dm != null ? dm : getDisplayMetrics(context);
            // Fallback of 25 dp rounded up. For example, density 2.75 gives 68.75, which becomes
            // 69.
            return (int) Math.ceil(25.0f * displayMetrics.density);
        }
    }


    public static int getNavigationBarHeight(Context context) {
        final int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else if (context instanceof Activity) {
            final boolean isLandscape = isLandscape(context);
            // The bar sits on the right in landscape and at the bottom in portrait. So the
            // matching screen extent is compared with the frame's right or bottom edge.
            final int screenWidth = isLandscape ? getScreenWidth(context) : getScreenHeight(context);
            final Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return screenWidth - (isLandscape ? frame.right : frame.bottom);
        }
        return 0;
    }


    /**
     * Same lookup as the single-argument version, but uses the caller's sizes instead of
     * rebuilding display metrics.
     */
    public static int getNavigationBarHeight(Context context, int screenHeight, int screenWidth) {
        final int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else if (context instanceof Activity) {
            final boolean isLandscape = isLandscape(context);
            final int screenWidth1 = isLandscape ? screenHeight : screenWidth;
            final Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return screenWidth1 - (isLandscape ? frame.right : frame.bottom);
        }
        return 0;
    }


    public static boolean hasNavigationBar(Context context, int screenHeight, int statusBarHeight, int navigationBarHeight) {
        final Point point = new Point();
        getDisplay(context).getSize(point);
        final int height = point.y;
        // Yes only when the usable height differs from the full height, the gap is not just the
        // status bar, and the gap equals the navigation bar height alone or together with the
        // status bar.
        return height != screenHeight && (statusBarHeight + height) != screenHeight && (height + navigationBarHeight == screenHeight || (navigationBarHeight + (statusBarHeight + height)) == screenHeight);
    }


    public static boolean hasNavigationBar(Context context) {
        final Point point = new Point();
        getDisplay(context).getSize(point);
        final int windowHeight = getScreenHeight(context);
        final int height = point.y;
        final int statusHeight = getStatusBarHeight(context);
        final int nacigationHeight = getNavigationBarHeight(context);
        // Example: usable height 2210, real height 2340 and a 130 px bar make the first and third
        // tests true, so this returns true.
        return height != windowHeight && (statusHeight + height) != windowHeight && (height + nacigationHeight == windowHeight || (nacigationHeight + (statusHeight + height)) == windowHeight);
    }

    public static boolean isLandscape(Context context) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return getConfiguration(context).orientation == 2;
    }

    //获取当前屏幕ActionBar的高度
    public static int getActionBarHeight(Context context) {
        return getActionBarHeight(context, null);
    }

    /**
     * 从主题中解析ActionBar的高度，解析不到时使用48dp。
     */

    public static int getActionBarHeight(Context context, DisplayMetrics dm) {
        if (dm == null){
            // Without a caller-supplied dm, the resources' own metrics are used, not the
            // calibrated ones from getDisplayMetrics.
            dm = context.getResources().getDisplayMetrics();
        }
        LogUtil2.verbose("MIST-ELDER" , "updateDisplayInfo getActionBarHeight density=" + dm.density);
        final TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // complexToDimensionPixelSize converts the theme's dimension with dm's density.
            return TypedValue.complexToDimensionPixelSize(tv.data, dm);
        } else {
            //若没有找到，使用48dp
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, dm);
        }
    }


    /**
     * Walks up one parent at a time and returns the nearest ancestor that is an instance of any
     * given class. Classes are tried in the order passed for each parent. It returns null once a
     * parent is null or not a View, or when no classes are given.
     */
    public static ViewGroup findInterceptRecursive(View view, Class<? extends ViewGroup>... layoutClz) {
        ViewParent parent = view.getParent();
        if (parent == null){
            return null;
        }
        for (Class<? extends ViewGroup> clz : layoutClz) {
            if (clz.isInstance(parent)) {
                return clz.cast(parent);
            }
        }
        if (parent instanceof View) {
            return findInterceptRecursive((View) parent, layoutClz);
        }
        return null;
    }
}
