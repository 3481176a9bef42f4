package me.ele.pay.thirdparty;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.pay.callback.PayCallback;

/**
 * Does no payment work of its own; both entry points run only through an installed runtime patch.
 */
public class PayDispatcher implements PayApi {
    /**
     * Stays null unless a runtime patch is installed, and then takes over the support checks
     * below.
     */
    private static transient IpChange $ipChange;

    // Only forwards to an installed runtime patch; otherwise does nothing.
    @Override
    public void pay(Activity activity, String payType, String prepayId, String orderId) {
        if (AndroidInstantRuntime.support($ipChange, "102104")) {
            $ipChange.ipc$dispatch("102104", new Object[]{this, activity, payType, prepayId, orderId});
        }
    }

    // Only forwards to an installed runtime patch; otherwise does nothing.
    @Override
    public void payWithCallback(Activity activity, String payType, String prepayId, String orderId, PayCallback payCallback) {
        if (AndroidInstantRuntime.support($ipChange, "102111")) {
            $ipChange.ipc$dispatch("102111", new Object[]{this, activity, payType, prepayId, orderId, payCallback});
        }
    }
}
