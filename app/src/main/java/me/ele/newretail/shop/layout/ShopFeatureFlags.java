/*
 * Feature switches for the shop page. Two of them are read live from experiments through
 * ExperimentHelper. The downgrade switch is instead cached in a static Boolean: initDowngradeFlag
 * must run before isDowngradeEnabled can return true, and resetDowngradeFlag clears the cache back
 * to its unset state.
 */
package me.ele.newretail.shop.layout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.buildconfig.BuildInfo;
import me.ele.base.utils.AccessibilityHelper;
import me.ele.base.utils.ExperimentHelper;

public class ShopFeatureFlags {
    static {
        ReportUtil.addClassCallTime(-2050320769);
    }

    private static transient IpChange $ipChange;
    /**
     * Null means not yet initialized or reset; isDowngradeEnabled reports false in that state.
     */
    private static Boolean downgradeOverride = null;

    public static void initDowngradeFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17344")) {
            change.ipc$dispatch("17344", new Object[0]);
            return;
        }

        try {
            Object value = Hawk.get("downgradeShopDetail");
            if (value != null) {
                if (value instanceof Boolean) {
                    if (BuildInfo.isDebug()) {
                        // Only in debug builds, a Boolean stored under this Hawk key overrides the
                        // computed value, and it is inverted: a stored true yields false. In
                        // release builds, or when the value is missing or not a Boolean, control
                        // falls through to the computed value.
                        downgradeOverride = !((boolean) value);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // A failure reading from Hawk is only logged, and the flag is then computed as if no
            // override existed.
            e.printStackTrace();
        }

        // The downgrade holds only when the use_90 experiment matches and accessibility is not
        // active.
        downgradeOverride = isUse90Enabled() && !AccessibilityHelper.isAccessibilityActive();
    }

    public static boolean isUse90Enabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17374")) {
            return (Boolean) change.ipc$dispatch("17374", new Object[0]);
        }

        return ExperimentHelper.isExperimentValueEquals("android_use_90", "use_90", "1", "1");
    }

    public static boolean isNewCateringEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17367")) {
            return (Boolean) change.ipc$dispatch("17367", new Object[0]);
        }

        return ExperimentHelper.isExperimentValueEquals("android_new_catering", "new_catering", "0", "1");
    }

    public static boolean isDowngradeEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17358")) {
            return (Boolean) change.ipc$dispatch("17358", new Object[0]);
        }

        // Unboxes the cached value, falling back to false so that a null cache never throws.
        return downgradeOverride != null ? downgradeOverride : false;
    }

    public static void resetDowngradeFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17337")) {
            change.ipc$dispatch("17337", new Object[0]);
            return;
        }

        downgradeOverride = null;
    }
}
