/*
 * Converts between dp, sp and pixels, and reports screen, status bar, navigation bar, content and
 * action bar sizes in pixels. Every lookup except getActionBarHeight reads from one application
 * Context captured when the class is initialized, so results follow that context's resources and
 * default display. The excluding helpers build on dpToPx, and getContentHeight subtracts
 * getStatusBarHeight from the display height. Each method first defers to $ipChange when
 * AndroidInstantRuntime.support accepts its id.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.foundation.Application;

public class DisplayUtil {
    private static transient IpChange $ipChange;
    private static final float HALF_SCALE = 0.5F;
    /**
     * Read once at class initialization, so Application.getApplicationContext() must already
     * return a context before any method here is first used.
     */
    private static final Context appContext = Application.getApplicationContext();

    /**
     * Private, so the class is used only through its static methods.
     */
    private DisplayUtil() {
    }

    public static int dpToPx(float dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21160")) {
            return ((Integer)change.ipc$dispatch("21160", new Object[]{dp})).intValue();
        }
        float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 16.2dp at
        // density 3.0 is 48.6, plus 0.5 is 49.1, giving 49.
        return (int)(dp * scale + 0.5F);
    }

    public static int dipToPx(float dipValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21173")) {
            return ((Integer)change.ipc$dispatch("21173", new Object[]{dipValue})).intValue();
        }
        // Another name for dpToPx, with the same rounding.
        return dpToPx(dipValue);
    }

    public static int spToPx(float spValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21252")) {
            return ((Integer)change.ipc$dispatch("21252", new Object[]{spValue})).intValue();
        }
        // applyDimension scales by the font-scaled density, and the cast truncates without the 0.5
        // rounding that dpToPx uses: 14sp at a scaled density of 3.3 gives 46.2, returned as 46.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                appContext.getResources().getDisplayMetrics());
    }

    public static int pxToDp(float pxValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21241")) {
            return ((Integer)change.ipc$dispatch("21241", new Object[]{pxValue})).intValue();
        }
        float scale = appContext.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same half-up rounding: 100px at density 3.0 is 33.33, plus
        // 0.5 is 33.83, giving 33.
        return (int)(pxValue / scale + 0.5F);
    }

    public static int getScreenWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21209")) {
            return ((Integer)change.ipc$dispatch("21209", new Object[0])).intValue();
        }
        // Width in pixels from the resources' display metrics, not from the window manager.
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getRealScreenWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21236")) {
            return ((Integer)change.ipc$dispatch("21236", new Object[0])).intValue();
        }
        // Queries the default display through the window manager rather than resource metrics;
        // Display.getSize reports the area available to the app.
        WindowManager windowManager = (WindowManager) appContext.getSystemService(
                Context.WINDOW_SERVICE);
        Point point = new Point();
        Display d = windowManager.getDefaultDisplay();
        d.getSize(point);
        return point.x;
    }

    public static int getWidthExcluding(int excludedWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21217")) {
            return ((Integer)change.ipc$dispatch("21217", new Object[]{excludedWidth})).intValue();
        }
        // excludedWidth is in dp and is converted before it is subtracted from the pixel width:
        // 1080px minus 16dp at density 3.0 is 1080 - 48 = 1032.
        return getScreenWidth() - dpToPx(excludedWidth);
    }

    public static int getScreenHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21193")) {
            return ((Integer)change.ipc$dispatch("21193", new Object[0])).intValue();
        }
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getHeightExcluding(int excludedHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21204")) {
            return ((Integer)change.ipc$dispatch("21204", new Object[]{excludedHeight})).intValue();
        }
        // Same as getWidthExcluding but for height; excludedHeight is in dp.
        return getScreenHeight() - dpToPx(excludedHeight);
    }

    public static int getStatusBarHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21224")) {
            return ((Integer)change.ipc$dispatch("21224", new Object[0])).intValue();
        }
        int result = 0;
        Resources res = appContext.getResources();
        // Looks up the platform dimen by name; getIdentifier returns 0 when the resource does not
        // exist, which leaves the result at 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21189")) {
            return ((Integer)change.ipc$dispatch("21189", new Object[0])).intValue();
        }
        int result = 0;
        Resources res = appContext.getResources();
        // Same lookup as for the status bar; a device without this platform dimen reports 0.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getContentHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21187")) {
            return ((Integer)change.ipc$dispatch("21187", new Object[0])).intValue();
        }
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Display height minus status bar height, e.g. 2340 - 72 = 2268; the navigation bar is not
        // subtracted.
        return point.y - getStatusBarHeight();
    }

    public static int getActionBarHeight(Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21231")) {
            return ((Integer)change.ipc$dispatch("21231", new Object[]{context})).intValue();
        }
        int result;
        TypedArray ta = null;
        try {
            // Resolves the action bar size attribute from the activity's theme, unlike the other
            // methods, which use the application context.
            ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
            // If the theme does not define the attribute, getDimension falls back to 56dp
            // converted to pixels, e.g. 168px at density 3.0.
            result = (int) ta.getDimension(0, dpToPx(56));
        } catch (Exception e) {
            // Any exception while resolving the attribute gives the same 56dp fallback.
            result = dpToPx(56);
        } finally {
            // Recycles the TypedArray whenever it was obtained, including after a failure in
            // getDimension.
            if (ta != null) {
                ta.recycle();
            }
        }
        return result;
    }
}
