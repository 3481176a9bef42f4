/*
 * Holds fixed bar heights and screen metrics in public static fields, and maps the stored width
 * and height to the current orientation. In portrait the logical height is the stored height; in
 * any other orientation it is the stored width. Width works the other way round, so the two values
 * swap when the device turns.
 */
package com.taobao.android.searchbaseframe;

import android.content.Context;
import android.content.res.Configuration;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constant {
    private static transient IpChange $ipChange;

    public static final int SEARCHBAR_HEIGHT = 48;
    public static final int SORTBAR_HEIGHT = 40;

    /**
     * These fields are assigned outside this class and stay 0 (null for appVersion) until then, so
     * the logical getters return 0 before setup.
     */
    public static int screen_width;
    public static int screen_height;
    public static int status_bar_height;
    public static String appVersion;
    public static float screen_density;

    static {
        ReportUtil.addClassCallTime(1009703090);
    }

    public static int getLogicScreenHeight(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82040")) {
            return (Integer) change.ipc$dispatch("82040", new Object[]{context});
        }
        if (isPortrait(context)) {
            return screen_height;
        }
        return screen_width;
    }

    public static int getLogicScreenWidth(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82045")) {
            return (Integer) change.ipc$dispatch("82045", new Object[]{context});
        }
        if (isPortrait(context)) {
            return screen_width;
        }
        return screen_height;
    }

    public static boolean isPortrait(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82052")) {
            return (Boolean) change.ipc$dispatch("82052", new Object[]{context});
        }
        // Any orientation other than portrait, including undefined, counts as landscape for the
        // getters above.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
