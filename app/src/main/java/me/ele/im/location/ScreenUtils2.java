/*
 * Converts between dp, sp and pixels, and reads screen, display, system-bar and action-bar sizes.
 * All of them use one application context, captured when the class loads. Only getActionBarHeight
 * needs an Activity, for its theme.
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

public class ScreenUtils2 {
    private static final float HALF_OFFSET = 0.5f;
    /**
     * Read once when the class initialises, so the application context must already exist before
     * any method here is first called.
     */
    private static final Context appContext = Application.getApplicationContext();

    private ScreenUtils2() {
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results. For example, 10dp at density
        // 2.625 is 26.25, plus 0.5 gives 26.75, which casts to 26. Negative inputs truncate toward
        // zero instead.
        return (int) (dp * appContext.getResources().getDisplayMetrics().density + HALF_OFFSET);
    }

    public static int dpToPxCompat(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        // Also scales by the user's font size, and the cast truncates without rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, appContext.getResources().getDisplayMetrics());
    }

    public static int pxToDp(float px) {
        return (int) (px / appContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Measures the default display through WindowManager rather than the resource metrics, so
        // the result can differ from getScreenWidth.
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getScreenWidthMinus(int dp) {
        return getScreenWidth() - dpToPx(dp);
    }

    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightMinus(int dp) {
        return getScreenHeight() - dpToPx(dp);
    }

    public static int getStatusBarHeight() {
        int height = 0;
        Resources res = appContext.getResources();
        // getIdentifier returns 0 when the platform defines no such dimension, and the height then
        // stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = res.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getNavigationBarHeight() {
        int height = 0;
        Resources res = appContext.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = res.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getContentHeight() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Display height minus the status bar only; the navigation bar and action bar are not
        // subtracted.
        return point.y - getStatusBarHeight();
    }

    public static int getActionBarHeight(Activity activity) {
        int result;
        TypedArray styledAttrs = null;
        try {
            int actionBarSize = R.attr.actionBarSize;

            styledAttrs = activity.getTheme().obtainStyledAttributes(new int[]{actionBarSize});
            // 56dp is used when the theme leaves the attribute unset, and the catch below returns
            // the same value if resolving it throws.
            result = (int) styledAttrs.getDimension(0, dpToPx(56));
        } catch (Exception e) {
            result = dpToPx(56);
        } finally {
            // Recycling in finally returns the TypedArray on both paths. It stays null if
            // obtainStyledAttributes threw.
            if (styledAttrs != null) {
                styledAttrs.recycle();
            }
        }
        return result;
    }
}
