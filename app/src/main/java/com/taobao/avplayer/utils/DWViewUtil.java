package com.taobao.avplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.taobao.avplayer.DWContext;

/**
 * Screen sizes and system bar helpers of the video views. The calls without a context read the
 * system display metrics.
 */
public class DWViewUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Current display height, so it swaps with the width when the orientation changes.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The shorter side of the display, the same in either orientation.
     */
    public static int getPortraitScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The longer side of the display, the same in either orientation.
     */
    public static int getPortraitScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 获得状态栏的高度; 0 when the platform has no status_bar_height dimen.
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * Height of the window's content view (below the status bar); 0 before it is laid out.
     */
    public static int getContentAreaHeight(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        View content = activity.getWindow().findViewById(android.R.id.content);
        return content == null ? 0 : content.getHeight();
    }

    /**
     * The longer side of the whole display, system bars included: the video width in landscape.
     */
    public static int getVideoWidthInLandscape(Activity activity) {
        Point size = getRealSize(activity);
        return Math.max(size.x, size.y);
    }

    /**
     * The shorter side of the whole display, system bars included.
     */
    public static int getRealWithInPx(Activity activity) {
        Point size = getRealSize(activity);
        return Math.min(size.x, size.y);
    }

    /**
     * Landscape video width whatever the current orientation: the longer real side.
     */
    public static int getRealVideoWidthInLdscapeIgOrientation(DWContext dwContext) {
        return getVideoWidthInLandscape(dwContext.getActivity());
    }

    /**
     * Landscape video height whatever the current orientation: the shorter real side.
     */
    public static int getRealVideoHeightInLdscapeIgOrientation(DWContext dwContext) {
        return getRealWithInPx(dwContext.getActivity());
    }

    /**
     * Hides the navigation and status bars and returns the former flags for setNavigationBar.
     */
    public static int hideNavigationBar(Window window) {
        View decorView = window.getDecorView();
        int lastUiOptions = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(lastUiOptions
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return lastUiOptions;
    }

    /**
     * Puts back the flags that hideNavigationBar returned.
     */
    public static void setNavigationBar(Window window, int uiOptions) {
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    private static Point getRealSize(Activity activity) {
        Point size = new Point();
        if (activity != null && activity.getWindowManager() != null) {
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
        return size;
    }
}
