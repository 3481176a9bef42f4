/*
 * Supplies fixed values to the UT tracker's spm provider interface for the checkout overview
 * container: "tyingguide" from getSpmc and "1" from getSpmd, unless $ipChange takes the call.
 */
package me.ele.newbooking.checkout.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTTrackerUtil;

public class WMCheckoutOverViewContainer$2 implements UTTrackerUtil.SpmProvider {
    private static transient IpChange $ipChange;
    final WMCheckoutOverViewContainer this$0;

    WMCheckoutOverViewContainer$2(WMCheckoutOverViewContainer container) {
        this.this$0 = container;
    }

    @Override
    public String getSpmc() {
        // When $ipChange supports this key, its dispatch result, called with this instance as the
        // only argument, replaces the fixed value below.
        if (AndroidInstantRuntime.support($ipChange, "12970")) {
            return (String) $ipChange.ipc$dispatch("12970", new Object[]{this});
        }
        return "tyingguide";
    }

    @Override
    public String getSpmd() {
        // Same routing as getSpmc, under its own key.
        if (AndroidInstantRuntime.support($ipChange, "12974")) {
            return (String) $ipChange.ipc$dispatch("12974", new Object[]{this});
        }
        return "1";
    }
}
