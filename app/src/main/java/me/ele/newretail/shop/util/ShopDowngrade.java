/*
 * Computes and caches one process-wide boolean for the shop detail page from three inputs: a
 * stored override honoured only in debug builds, an experiment check and the TalkBack state.
 * initDowngradeFlag must run before getDowngradeFlag can return anything but false.
 * clearDowngradeFlag returns it to that unset state until the next init.
 */
package me.ele.newretail.shop.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.base.buildinfo.BuildFlags;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AccessibilityUtils2;

public class ShopDowngrade {
    /**
     * Null means not yet computed or cleared, and getDowngradeFlag then reports false.
     */
    private static Boolean cachedDowngradeFlag = null;
    private static transient IpChange $ipChange;

    public static void initDowngradeFlag() {
        if (AndroidInstantRuntime.support($ipChange, "15104")) {
            $ipChange.ipc$dispatch("15104", new Object[0]);
            return;
        }
        boolean enabled = false;
        try {
            // A debug build may override the flag through the stored value.
            Object obj = Hawk.get("downgradeShopDetail");
            if (obj != null && obj instanceof Boolean && BuildFlags.isDebug()) {
                // The stored value is inverted, so a stored true makes the flag false. Outside
                // debug builds this branch is never taken and the stored value has no effect.
                cachedDowngradeFlag = Boolean.valueOf(!((Boolean) obj).booleanValue());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean disabled = !isUse90Enabled();
        // The flag ends up true only when isUse90Enabled answers true and TalkBack is off; every
        // other combination leaves it false.
        if (!disabled && !AccessibilityUtils2.isTalkBackEnabled()) {
            enabled = true;
        }
        cachedDowngradeFlag = Boolean.valueOf(enabled);
    }

    public static boolean isUse90Enabled() {
        if (AndroidInstantRuntime.support($ipChange, "15120")) {
            return ((Boolean) $ipChange.ipc$dispatch("15120", new Object[0])).booleanValue();
        }
        return AbTestHelper.isTargetValue("android_use_90", "use_90", "1", "1");
    }

    public static boolean isNewCateringEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "15117")) {
            return ((Boolean) $ipChange.ipc$dispatch("15117", new Object[0])).booleanValue();
        }
        return AbTestHelper.isTargetValue("android_new_catering", "new_catering", "0", "1");
    }

    public static boolean getDowngradeFlag() {
        if (AndroidInstantRuntime.support($ipChange, "15111")) {
            return ((Boolean) $ipChange.ipc$dispatch("15111", new Object[0])).booleanValue();
        }
        Boolean flag = cachedDowngradeFlag;
        if (flag != null) {
            return flag.booleanValue();
        }
        return false;
    }

    public static void clearDowngradeFlag() {
        if (AndroidInstantRuntime.support($ipChange, "15097")) {
            $ipChange.ipc$dispatch("15097", new Object[0]);
        } else {
            cachedDowngradeFlag = null;
        }
    }
}
