/*
 * Converts between dp, sp and px, and reports screen, status bar, navigation bar, content and
 * action bar sizes in pixels. Methods without a Context argument read display metrics or resources
 * from one application context shared across the class. The Context overloads instead ask that
 * context's window manager for the default display size. Missing system dimensions fall back to 0,
 * and a missing action bar attribute falls back to 56dp.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import me.ele.R;
import me.ele.base.BaseApplication;

public class ScreenUtils2 {

    /**
     * Read once at class initialization and used by every method that takes no Context.
     */
    private static final Context appContext = BaseApplication.get();
    /**
     * Added before the int cast so positive results round to nearest, e.g. 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, cast to 5.
     */
    private static final float ROUNDING_OFFSET = 0.5f;

    private ScreenUtils2() {
    }

    public static int dp2px(float dpVal) {
        return (int) (dpVal * appContext.getResources().getDisplayMetrics().density + ROUNDING_OFFSET);
    }

    public static int dp2pxRounded(float dpVal) {
        return dp2px(dpVal);
    }

    public static int sp2px(float spVal) {
        // applyDimension applies the user font scale as well as density, and the cast truncates
        // rather than rounds, unlike dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                appContext.getResources().getDisplayMetrics());
    }

    public static int px2dp(float pxVal) {
        // Rounds the same way as dp2px, e.g. 10px at density 3 gives 3.33 + 0.5, cast to 3.
        return (int) (pxVal / appContext.getResources().getDisplayMetrics().density + ROUNDING_OFFSET);
    }

    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        // A null context yields 0 instead of a width.
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            return point.x;
        }
        return 0;
    }

    public static int getScreenWidthMinus(int dpMinus) {
        return getScreenWidth() - dp2px(dpMinus);
    }

    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            return point.y;
        }
        return 0;
    }

    public static int getScreenHeightMinus(int dpMinus) {
        return getScreenHeight() - dp2px(dpMinus);
    }

    public static int getStatusBarHeight() {
        int result = 0;
        Resources resources = appContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, so the result stays 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        Resources resources = appContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getContentHeight() {
        Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Only the status bar is subtracted from the default display height.
        return point.y - getStatusBarHeight();
    }

    /**
     * The action bar size comes from the activity theme, with 56dp used when the attribute is
     * unset or the lookup throws. The finally block recycles the array on both paths.
     */
    public static int getActionBarHeight(Activity activity) {
        TypedArray typedArray = null;
        try {
            typedArray = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
            return (int) typedArray.getDimension(0, dp2px(56));
        } catch (Exception e) {
            return dp2px(56);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }
}
