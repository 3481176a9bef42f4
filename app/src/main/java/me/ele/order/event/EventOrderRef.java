/*
 * Wraps one DeliveryAddress set by the constructor; getOrder returns it unless the static IpChange
 * hook takes the call.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.biz.model.DeliveryAddress;

/**
 * Order reference event.
 */
public class EventOrderRef {
    private static transient IpChange $ipChange;
    /**
     * Package-private, so code in the same package can read or replace it without going through
     * getOrder.
     */
    DeliveryAddress order;

    static {
        ReportUtil.addClassCallTime(297577886);
    }

    public EventOrderRef(DeliveryAddress order) {
        this.order = order;
    }

    public DeliveryAddress getOrder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41777")) {
            return (DeliveryAddress) change.ipc$dispatch("41777", new Object[]{this});
        }
        return order;
    }
}
