/*
 * Converts between dp, sp and pixel units and reports screen, status bar, navigation bar, content
 * and action bar sizes for layout code. Most methods read display metrics or resources from
 * appContext, so results follow the application's configuration rather than any one Activity. The
 * Context-taking overloads and getActionBarHeight use the object passed in instead. The
 * short-named methods are aliases forwarding to the get-prefixed or dpToPx methods. Each method
 * first checks the $ipChange hook and forwards its call when the hook accepts the method's key.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.BaseApplication;

public class ScreenUtil2 {

    private static transient IpChange $ipChange;

    /**
     * Added before the int cast so positive values round to the nearest pixel instead of
     * truncating: 27.5 becomes 28.
     */
    private static final float ROUNDING_OFFSET = 0.5f;

    /**
     * Initialised once at class load, so BaseApplication.get() must already return the application
     * before any method here is first used; otherwise the getResources calls fail.
     */
    private static final Context appContext = BaseApplication.get();

    /**
     * Protected so callers use the static methods, while subclasses can still be declared.
     */
    protected ScreenUtil2() {
    }

    /**
     * 将dip值转换成其像素值
     */
    public static int dpToPx(float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83144")) {
            return (int) ipChange.ipc$dispatch("83144", new Object[]{new Float(dp)});
        }
        // With density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, cast to 28. For negative input the
        // cast truncates toward zero, so -10 dp gives -27.5 + 0.5 = -27.0, that is -27.
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        return (int) (dm.density * dp + ROUNDING_OFFSET);
    }

    /** Names callers give dpToPx. */
    public static int dpToPxDirect(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    /** Names callers give the screen and bar size getters. */
    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    public static int statusBarHeight() {
        return getStatusBarHeight();
    }

    public static int navigationBarHeight() {
        return getNavigationBarHeight();
    }

    public static int actionBarHeight(Activity activity) {
        return getActionBarHeight(activity);
    }

    /**
     * 将dip值转换成其像素值
     */
    public static int dpToPxRounded(float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83154")) {
            return (int) ipChange.ipc$dispatch("83154", new Object[]{new Float(dp)});
        }
        // Gives the same result as dpToPx, which already rounds.
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83215")) {
            return (int) ipChange.ipc$dispatch("83215", new Object[]{new Float(sp)});
        }
        // applyDimension scales by the scaled density, which includes the user's font scale. The
        // cast truncates with no rounding offset, so 14 sp at a scaled density of 3.3 (46.2) gives
        // 46.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, appContext.getResources().getDisplayMetrics());
    }

    /**
     * 将像素值px转换成其dip值
     */
    public static int pxToDp(float pxValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83210")) {
            return (int) ipChange.ipc$dispatch("83210", new Object[]{new Float(pxValue)});
        }
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        // 100 px at density 3 gives 33.33 + 0.5 = 33.83, cast to 33.
        return (int) (pxValue / dm.density + ROUNDING_OFFSET);
    }

    public static int getScreenWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83177")) {
            return (int) ipChange.ipc$dispatch("83177", new Object[0]);
        }
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // Taken from the application's resource metrics, not from any window.
        return displayMetrics.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83206")) {
            return (int) ipChange.ipc$dispatch("83206", new Object[]{context});
        }

        // A null context returns 0 instead of throwing; otherwise the size comes from the default
        // display of that context's WindowManager.
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            return point.x;
        }
        return 0;
    }

    public static int getWidthMinusDp(int dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83184")) {
            return (int) ipChange.ipc$dispatch("83184", new Object[]{new Integer(dp)});
        }
        // A width of 1080 with 16 dp at density 3 gives 1080 - 48 = 1032.
        return getScreenWidth() - dpToPx(dp);
    }

    public static int getScreenHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83164")) {
            return (int) ipChange.ipc$dispatch("83164", new Object[0]);
        }
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83203")) {
            return (int) ipChange.ipc$dispatch("83203", new Object[]{context});
        }
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // Height counterpart of getScreenWidth(Context), with the same 0 result for a null
            // context.
            return point.y;
        }
        return 0;
    }

    public static int getHeightMinusDp(int dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83171")) {
            return (int) ipChange.ipc$dispatch("83171", new Object[]{new Integer(dp)});
        }
        // A height of 2340 with 56 dp at density 3 gives 2340 - 168 = 2172.
        return getScreenHeight() - dpToPx(dp);
    }

    public static int getStatusBarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83191")) {
            return (int) ipChange.ipc$dispatch("83191", new Object[0]);
        }

        int statusHeight = 0;
        Resources resources = appContext.getResources();
        // Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when
        // the resource is absent, and then the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    public static int getNavigationBarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83160")) {
            return (int) ipChange.ipc$dispatch("83160", new Object[0]);
        }
        int navigationBarHeight = 0;
        Resources resources = appContext.getResources();
        // Reads only the platform navigation_bar_height resource; nothing here checks whether a
        // bar is currently shown, and an absent resource gives 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }


    public static int getContentHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83157")) {
            return (int) ipChange.ipc$dispatch("83157", new Object[0]);
        }
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display height from the WindowManager minus the status bar height, for example 2340 - 84
        // = 2256 px.
        return size.y - getStatusBarHeight();
    }


    public static int getActionBarHeight(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83196")) {
            return (int) ipChange.ipc$dispatch("83196", new Object[]{activity});
        }
        TypedArray styledAttributes = null;
        try {
            // Resolves the theme's actionBarSize attribute, falling back to 56 dp when the theme
            // leaves it unset. Any exception, including one from a null activity, also gives 56
            // dp.
            styledAttributes = activity.getTheme().obtainStyledAttributes(new int[]{
                    R.attr.actionBarSize
            });
            return (int) styledAttributes.getDimension(0, dpToPx(56));
        } catch (Exception e) {
            return dpToPx(56);
        } finally {
            // The finally block runs after the try's return value is computed, so the array is
            // recycled on both paths. It is null only when obtainStyledAttributes was not reached
            // or threw.
            if (styledAttributes != null) {
                styledAttributes.recycle();
            }
        }
    }

}
