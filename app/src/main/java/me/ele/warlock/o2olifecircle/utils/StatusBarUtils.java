/*
 * Caches the system status bar height in pixels and reports whether the device runs API level 21
 * or later.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StatusBarUtils {

    public static transient volatile IpChange $ipChange;
    /**
     * Zero means not yet read, so a platform height of 0 is looked up again on every call.
     */
    private static int statusBarHeight = 0;

    static {
        ReportUtil.addClassCallTime(-572386999);
    }

    public static int getStatusBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (statusBarHeight == 0) {
                // Looks up the platform's status_bar_height dimension by name; the first call's
                // context fixes the cached value for all later calls.
                statusBarHeight = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
            }
            return statusBarHeight;
        }
        return ((Number) ipChange.ipc$dispatch("226dbd42", new Object[]{context})).intValue();
    }

    public static boolean isCompatible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // True on API level 21 and above.
            return Build.VERSION.SDK_INT >= 21;
        }
        return ((Boolean) ipChange.ipc$dispatch("2d365d29", new Object[0])).booleanValue();
    }
}
