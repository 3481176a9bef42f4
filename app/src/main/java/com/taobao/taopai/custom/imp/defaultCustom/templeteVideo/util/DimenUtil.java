/*
 * Converts between dp, sp and pixels, reads screen, window, status bar and navigation bar sizes,
 * and restyles TextView text colour and shadow. Every method except getWindowWidth and the two
 * switch methods reads the static CONTEXT. CONTEXT is assigned only inside the private
 * constructor, so that constructor must have run before any of those methods are called.
 * getWindowWidth uses the context it is given and returns 0 when that context is null.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import me.ele.R;

public class DimenUtil {
    private static Context CONTEXT;
    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest integer instead of
     * truncating them.
     */
    private final static float PADDING = 0.5f; // 四舍五入

    private DimenUtil(Context context) {
        CONTEXT = context;
    }

    /**
     * dip -> px
     */
    public static int dip2px(float dipValue) {
        final float scale = CONTEXT.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28 px.
        return (int) (dipValue * scale + PADDING);
    }

    public static int dp2px(float dip) {
        return dip2px(dip);
    }

    public static int sp2px(float sp) {
        // applyDimension applies font scaling, and the cast then truncates without the 0.5
        // rounding that dip2px uses.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, CONTEXT.getResources().getDisplayMetrics());
    }

    /**
     * px -> dip
     */
    public static int px2dip(float pxValue) {
        final float scale = CONTEXT.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, which truncates to 33 dp.
        return (int) (pxValue / scale + PADDING);
    }

    /**
     * 屏幕宽度 px
     */
    public static int getScreenWidth() {
        return CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowWidth(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Point point = new Point();
            Display display = wm.getDefaultDisplay();
            // Display.getSize reports the size available to the app, which can differ from the
            // widthPixels value read by getScreenWidth.
            display.getSize(point);
            return point.x;
        }

        return 0;
    }

    /**
     * 屏幕宽度 - dip2px(value)
     */
    public static int getScreenWidthMinusOf(int valueDp) {
        // Converts valueDp to pixels with dip2px's rounding before subtracting it from the screen
        // width.
        return getScreenWidth() - dip2px(valueDp);
    }

    /**
     * 屏幕高度 px
     */
    public static int getScreenHeight() {
        return CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 活动内容高度 = 屏幕高度 - dip2px(value)
     */
    public static int getScreenHeightMinusOf(int valueDp) {
        return getScreenHeight() - dip2px(valueDp);
    }

    //状态栏高度
    public static int getStatusBarHeight() {
        int result = 0;
        Resources resources = CONTEXT.getResources();
        // Looks the framework dimen up by name. An id of 0 means it was not found, so the method
        // falls back to returning 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        Resources resources = CONTEXT.getResources();
        // The lookup follows the same pattern as getStatusBarHeight and likewise returns 0 when
        // the resource is absent.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getContentHeight() {
        WindowManager windowManager = (WindowManager) CONTEXT.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        // Takes the display height from Display.getSize rather than from the display metrics, then
        // subtracts the status bar height.
        return outPoint.y - getStatusBarHeight();
    }

    public static void switchToBlack(Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.cl_onion_record_icon_black));
        // A shadow radius of 0 removes any shadow that switchToWhite added.
        textView.setShadowLayer(0f, 0f, 0f, 0);
    }

    public static void switchToWhite(Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.cl_onion_record_icon_white));
        // Adds an unoffset shadow with radius 5 in the shadow colour, which switchToBlack later
        // clears.
        textView.setShadowLayer(5f, 0f, 0f, context.getResources().getColor(R.color.cl_onion_record_icon_shadow));

    }

}
