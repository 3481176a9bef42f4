/*
 * Converts between dp, sp and px, and reports the pixel sizes of the screen, status bar,
 * navigation bar, content area and action bar. Every value is read from the resources or window
 * service of one application context, captured when the class loads. The dp conversion also feeds
 * the width and height methods that exclude a margin, and the action bar fallback.
 */
package me.ele.im.location;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import me.ele.R;
import me.ele.foundation.Application;

public class ScreenUtil2 {

    private ScreenUtil2() {
    }

    private static final float HALF = 0.5f;

    /**
     * This is read once at class initialization, so the application context must be available
     * before any method here is first called.
     */
    private static final Context APP_CONTEXT = Application.getApplicationContext();

    /**
     * Value of dp to value of px.
     *
     * @param dpValue The value of dp.
     * @return value of px
     */
    public static int dpToPx(final float dpValue) {
        final float scale = APP_CONTEXT.getResources().getDisplayMetrics().density;
        // Adding HALF before truncating rounds non-negative results to the nearest pixel: at
        // density 2.75, 10dp gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + HALF);
    }

    public static int dpToPxSafe(final float dpValue) {
        return dpToPx(dpValue);
    }

    public static int spToPx(final float spValue) {
        // applyDimension applies the user's font scale, and the int cast then truncates without
        // rounding, so 14.7 becomes 14.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, APP_CONTEXT.getResources().getDisplayMetrics());
    }

    /**
     * 转dp
     *
     * @param pxValue value of px.
     * @return value of dp
     */
    public static int pxToDp(final float pxValue) {
        final float scale = APP_CONTEXT.getResources().getDisplayMetrics().density;
        // This is the inverse of dpToPx with the same rounding: 28px at density 2.75 gives 10.18 +
        // 0.5, which truncates to 10.
        return (int) (pxValue / scale + HALF);
    }

    /**
     * 获取屏幕宽度(Pixel)
     *
     * @return 屏幕宽度(Pixel)
     */
    public static int getScreenWidth() {
        return APP_CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getRealScreenWidth() {
        WindowManager wm = (WindowManager) APP_CONTEXT.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        return size.x;
    }

    /**
     * 获取屏幕宽度减exclude dp的 宽度（Pixel）
     */
    public static int getScreenWidthExcluding(int exclude) {
        int screenWidth = getScreenWidth();
        // exclude is in dp and is converted before it is subtracted, so the result goes negative
        // when the margin is wider than the screen.
        return screenWidth - dpToPx(exclude);
    }

    /**
     * 获取屏幕高度(Pixel)
     */
    public static int getScreenHeight() {
        return APP_CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightExcluding(int exclude) {
        int screenHeight = getScreenHeight();
        return screenHeight - dpToPx(exclude);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        Resources resources = APP_CONTEXT.getResources();
        int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the method then returns
        // 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        Resources resources = APP_CONTEXT.getResources();
        int resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 获取没标题栏时的内容高度
     */
    public static int getContentHeight() {
        Display display =
                ((WindowManager) APP_CONTEXT.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // The status bar height is subtracted from the default display's height.
        return point.y - getStatusBarHeight();
    }

    /**
     * 获取ActionBar高度
     */
    public static int getActionBarHeight(Activity activity) {
        int result = 0;
        TypedArray a = null;
        try {
            a = activity.getTheme().obtainStyledAttributes(new int[]{
                    R.attr.actionBarSize
            });
            // 56dp is the default when the theme attribute holds no dimension; the catch uses the
            // same value, and finally recycles the array either way.
            result = (int) a.getDimension(0, dpToPx(56));
        } catch (Exception e) {
            result = dpToPx(56); // default to 56dp value
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        return result;
    }

}
