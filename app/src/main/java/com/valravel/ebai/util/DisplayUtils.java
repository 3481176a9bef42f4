/*
 * Converts between dp, sp and pixel sizes and reports screen size, using the application context
 * from AppUtils. Each public conversion passes that context to a private overload, which reads
 * density or scaledDensity and rounds by adding 0.5 before truncating to int. Width and height
 * come from a DisplayMetrics reference cached in a static field, while getScreen reads fresh
 * metrics on each call. Every method first checks $ipChange with AndroidInstantRuntime.support
 * and, when it applies, returns the ipc$dispatch result instead of running its own body.
 */
package com.valravel.ebai.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DisplayUtils {
    /**
     * Each method reads this into a local first, so the support check and the dispatch use the
     * same object.
     */
    private static transient IpChange $ipChange;
    /**
     * Set lazily by getDisplayMetrics and never reset, so later callers get the reference fetched
     * on the first call.
     */
    private static DisplayMetrics mDisplayMetrics;

    static {
        ReportUtil.addClassCallTime(1297038833);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private DisplayUtils() {
    }

    public static int dip2px(float dipValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1880111428")) {
            return (Integer) change.ipc$dispatch("-1880111428", new Object[]{dipValue});
        }
        return dip2px(AppUtils.getApplicationContext(), dipValue);
    }

    private static int dip2px(Context context, float dipValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1955643906")) {
            return (Integer) change.ipc$dispatch("1955643906", new Object[]{context, dipValue});
        }
        float scale;
        // Any exception while reading the density, such as a null context, yields 0; the other
        // conversions let exceptions propagate.
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return 0;
        }
        // Adding 0.5 before the cast rounds half up for non-negative values: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-747658866")) {
            return (Integer) change.ipc$dispatch("-747658866", new Object[]{pxValue});
        }
        return px2dip(AppUtils.getApplicationContext(), pxValue);
    }

    private static int px2dip(Context context, float pxValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1660966768")) {
            return (Integer) change.ipc$dispatch("1660966768", new Object[]{context, pxValue});
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3 gives 33.33 + 0.5 = 33.83, truncated to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-468335956")) {
            return (Integer) change.ipc$dispatch("-468335956", new Object[]{spValue});
        }
        return sp2px(AppUtils.getApplicationContext(), spValue);
    }

    private static int sp2px(Context context, float spValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1950946322")) {
            return (Integer) change.ipc$dispatch("1950946322", new Object[]{context, spValue});
        }
        // scaledDensity includes the user's font size setting: at 2.3, 14 sp gives 32.2 + 0.5 =
        // 32.7, truncated to 32 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(float spValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1795140214")) {
            return (Integer) change.ipc$dispatch("1795140214", new Object[]{spValue});
        }
        // The overload treats the argument as a pixel count.
        return px2sp(AppUtils.getApplicationContext(), spValue);
    }

    private static int px2sp(Context context, float pxValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-453205112")) {
            return (Integer) change.ipc$dispatch("-453205112", new Object[]{context, pxValue});
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 46 px at scaledDensity 2.3 gives 20.0 + 0.5 = 20.5, truncated to 20 sp.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1740117904")) {
            return (DisplayMetrics) change.ipc$dispatch("-1740117904", new Object[0]);
        }
        // Only the first call needs the application context, so it must be available by then.
        if (mDisplayMetrics == null) {
            mDisplayMetrics = AppUtils.getApplicationContext().getResources()
                    .getDisplayMetrics();
        }
        return mDisplayMetrics;
    }

    public static int getDisplayWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1076433821")) {
            return (Integer) change.ipc$dispatch("1076433821", new Object[0]);
        }
        // Called only so that mDisplayMetrics gets set; the return value is discarded and the
        // field is read below.
        getDisplayMetrics();
        return mDisplayMetrics.widthPixels;
    }

    public static int getDisplayHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1743050886")) {
            return (Integer) change.ipc$dispatch("1743050886", new Object[0]);
        }
        getDisplayMetrics();
        return mDisplayMetrics.heightPixels;
    }

    /**
     * 获取当前设备屏幕分辨率的信息
     *
     * @return 字符串（width*height）
     */
    public static String getScreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2058643902")) {
            return (String) change.ipc$dispatch("2058643902", new Object[0]);
        }
        // Unlike the width and height getters, this skips the cache and returns an empty string if
        // the context, resources or metrics are null; width comes first, as in 1080*2340.
        Context context = AppUtils.getApplicationContext();
        if (context == null) {
            return "";
        }
        if (context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            final int height = context.getResources().getDisplayMetrics().heightPixels;
            final int width = context.getResources().getDisplayMetrics().widthPixels;
            return width + "*" + height;
        }

        return "";
    }
}
