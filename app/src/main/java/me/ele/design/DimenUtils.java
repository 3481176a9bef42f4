/*
 * Converts between dp, sp and pixels and reads the screen width, all from the display metrics of
 * the application context fetched once by BaseApplication.get() when the class is initialised.
 * Each method consults the $ipChange handler first and returns its result when the runtime
 * supports the call.
 */
package me.ele.design;

import android.content.Context;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;

public class DimenUtils {
    private static transient IpChange $ipChange;

    // 做四舍五入
    private static final float HALF = 0.5f;
    /**
     * Fetched once at class initialisation; the display metrics are read again from its resources
     * on each call.
     */
    private static final Context appContext = BaseApplication.get();

    private DimenUtils() {
    }

    public static int dpToPx(float dp) {
        final IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99579")) {
            return (int) $ipChange.ipc$dispatch("99579", new Object[]{dp});
        }
        // Adding HALF before the int cast rounds a positive result to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * appContext.getResources().getDisplayMetrics().density + HALF);
    }

    public static int dpToPxRounded(float dp) {
        final IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99586")) {
            return (int) $ipChange.ipc$dispatch("99586", new Object[]{dp});
        }
        // Gives the same result as dpToPx, which already rounds.
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        final IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99600")) {
            return (int) $ipChange.ipc$dispatch("99600", new Object[]{sp});
        }
        // Unlike dpToPx, the float from applyDimension is only truncated, so 10 sp at a scaled
        // density of 2.75 yields 27 px, not 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                appContext.getResources().getDisplayMetrics());
    }

    public static int pxToDp(float px) {
        final IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99597")) {
            return (int) $ipChange.ipc$dispatch("99597", new Object[]{px});
        }
        // Rounds the same way as dpToPx: 28 px at density 2.75 gives 10.18 + 0.5, which is cast to
        // 10 dp.
        return (int) (px / appContext.getResources().getDisplayMetrics().density + HALF);
    }

    public static int getScreenWidth() {
        final IpChange $ipChange = DimenUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99592")) {
            return (int) $ipChange.ipc$dispatch("99592", new Object[]{});
        }
        // Width in pixels as reported by the current display metrics.
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
