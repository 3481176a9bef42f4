/*
 * Decides whether gesture navigation is on by reading one global system setting whose key is
 * chosen from the device brand. getNavBarSettingKey maps Build.BRAND to a key, and
 * isGestureNavigationOn reads that key as an integer where any non-zero value means on.
 */
package me.ele.component.pops2.g;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 通过设置判断手机是否在用手势导航
 */
public class NavigationBarUtils {
    private static transient IpChange $ipChange;

    /**
     * 判断是否开启了手势导航
     */
    public static boolean isGestureNavigationOn(Context context) {
        IpChange $ipChange = NavigationBarUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36916")) {
            return (Boolean) $ipChange.ipc$dispatch("36916", new Object[]{context});
        }
        // A missing setting reads as 0 and so as off; context must be non-null here.
        return Settings.Global.getInt(
                context.getContentResolver(), getNavBarSettingKey(), 0) != 0;

    }

    /**
     * 虚拟触摸按键状态：: 0关闭 1打开
     * HuaWei	"navigationbar_is_min"
     * Xiaomi	"force_fsg_nav_bar"
     * VIVO	"navigation_gesture_on"
     * OPPO 	"navigation_gesture_on"
     * 仅给定一些常见的，没有做很完备的兼容适配
     *
     * @return 该不到则返回 华为style
     */
    public static String getNavBarSettingKey() {
        IpChange $ipChange = NavigationBarUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36905")) {
            return (String) $ipChange.ipc$dispatch("36905", new Object[0]);
        }
        String defaults = "navigationbar_is_min";
        String brand = Build.BRAND;
        // An empty brand, the first listed brand and any brand not matched below all use the
        // default key.
        if (TextUtils.isEmpty(brand)) {
            return defaults;
        }
        // Comparisons ignore case, so "Xiaomi" and "XIAOMI" both map to "force_fsg_nav_bar"; the
        // last two brands share one key.
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return defaults;
        } else {
            if (brand.equalsIgnoreCase("XIAOMI")) {
                return "force_fsg_nav_bar";
            } else {
                if (brand.equalsIgnoreCase("VIVO")) {
                    return "navigation_gesture_on";
                } else {
                    if (brand.equalsIgnoreCase("OPPO")) {
                        return "navigation_gesture_on";
                    }
                }
            }
        }
        return defaults;
    }
}
