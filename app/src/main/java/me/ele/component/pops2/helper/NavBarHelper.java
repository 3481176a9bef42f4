/*
 * Reports whether the navigation bar is hidden by reading a global system setting whose key is
 * chosen from the device brand. isNavBarMinimized relies on getNavBarSettingKey for that key.
 */
package me.ele.component.pops2.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NavBarHelper {

    /**
     * Hook checked first in each method; when support accepts a method's id, the call is forwarded
     * and the body is skipped.
     */
    private static transient IpChange $ipChange;

    public static boolean isNavBarMinimized(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41178")) {
            return ((Boolean) ipChange.ipc$dispatch("41178", new Object[]{context})).booleanValue();
        }
        // A missing setting reads as 0, so only a stored nonzero value reports the bar as
        // minimized.
        if (Settings.Global.getInt(context.getContentResolver(), getNavBarSettingKey(), 0) == 0) {
            return false;
        }
        return true;
    }

    // Global settings key used by each vendor's ROM for the hidden / gesture navigation bar.
    public static String getNavBarSettingKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41171")) {
            return (String) ipChange.ipc$dispatch("41171", new Object[0]);
        }
        String brand = Build.BRAND;
        // Brands are matched case-insensitively, and an empty or unmatched brand uses the same key
        // as the first match.
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        }
        if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        }
        if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        }
        return "navigationbar_is_min";
    }
}
