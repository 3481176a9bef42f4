/*
 * Decides whether a card type counts as a template card: the "mist_switch" value must be on, and
 * the type must lie in the half-open range from MIST_MIN_TYPE to MIST_MAX_TYPE.
 */
package me.ele.im.base.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.utils.LimooSwitchManager;

public class MistUtils {
    private static transient /* synthetic */ IpChange $ipChange;
    public static int MIDDLE_TYPE = 17000;
    public static int MIST_MAX_TYPE = 20000;
    public static int MIST_MIN_TYPE = 10000;

    public static boolean isMistType(int cardType) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22244")) {
            // With the switch on, 10000 and 19999 pass while 9999 and 20000 fail. The switch is
            // checked first, so when it is off the range is not looked at. The bounds are read on
            // each call.
            return beOpenSwitch() && cardType >= MIST_MIN_TYPE && cardType < MIST_MAX_TYPE;
        }
        return ((Boolean) ipChange.ipc$dispatch("22244", new Object[]{Integer.valueOf(cardType)})).booleanValue();
    }

    private static boolean beOpenSwitch() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22243")) {
            // Reads the switch on every call, so a change in its value applies to the next check.
            return LimooSwitchManager.getInstance().getSwitchValue("mist_switch");
        }
        return ((Boolean) ipChange.ipc$dispatch("22243", new Object[0])).booleanValue();
    }
}
