/*
 * Converts dp to pixels and reports screen size using the display metrics of the application
 * context from AdapterManager. That context is captured in the static initializer, so
 * AdapterManager.init must run before this class is first used. The metrics themselves are read
 * again on each call.
 */
package me.ele.eleadapter.business.util;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.AdapterManager;

public class ScreenUtils {
    private static transient IpChange $ipChange;
    private static final Context appContext;

    private ScreenUtils() {
    }

    static {
        appContext = AdapterManager.getInstance().getApplication().getApplicationContext();
    }

    /**
     * Round to nearest integer
     */
    private static final float ROUNDING_OFFSET = 0.5f;

    public static int dpToPx(float dpVal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233059")) {
            return (Integer) change.ipc$dispatch("233059", new Object[]{dpVal});
        }
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28. Negative values truncate toward zero instead: -10dp gives -27.0,
        // so -27.
        return (int) (dpVal * appContext.getResources().getDisplayMetrics().density + ROUNDING_OFFSET);
    }

    // alias
    public static int dp2px(float dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233076")) {
            return (Integer) change.ipc$dispatch("233076", new Object[]{dp});
        }
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233099")) {
            return (Integer) change.ipc$dispatch("233099", new Object[0]);
        }
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233091")) {
            return (Integer) change.ipc$dispatch("233091", new Object[0]);
        }
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }


}
