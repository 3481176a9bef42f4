/*
 * Registers the payment-failure "get order info" error layout under type 17 in ErrorViewManager's
 * shared LAYOUT_BY_TYPE map. Error views of that type then resolve to this layout.
 */
package me.ele.booking;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.ui.ErrorViewManager;

public class ErrorLayoutRegistry {
    private static transient IpChange $ipChange;
    /**
     * Has the same value as the key that register() puts into the map.
     */
    public static final int layoutKey = 17;

    static {
        ReportUtil.addClassCallTime(-746026352);
    }

    public static void register() {
        if (AndroidInstantRuntime.support($ipChange, "20313")) {
            $ipChange.ipc$dispatch("20313", new Object[0]);
            return;
        }
        // put replaces any layout already mapped to 17.
        ErrorViewManager.LAYOUT_BY_TYPE.put(17, R.layout.bk_error_payment_fail_get_order_info);
    }
}
