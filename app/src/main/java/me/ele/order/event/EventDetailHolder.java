/*
 * Carries one OrderDetail2.ModifyOrderType as an event payload, fixed at construction and read
 * back through getDetail.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.biz.model.OrderDetail2;

/**
 * Detail holder event.
 */
public class EventDetailHolder {
    private static transient IpChange $ipChange;
    private OrderDetail2.ModifyOrderType detail;

    static {
        ReportUtil.addClassCallTime(1403063114);
    }

    public EventDetailHolder(OrderDetail2.ModifyOrderType detail) {
        this.detail = detail;
    }

    public OrderDetail2.ModifyOrderType getDetail() {
        IpChange change = $ipChange;
        // If support accepts the static handler for this key, ipc$dispatch with this as argument
        // supplies the returned value instead of the field.
        if (AndroidInstantRuntime.support(change, "41820")) {
            return (OrderDetail2.ModifyOrderType) change.ipc$dispatch("41820", new Object[]{this});
        }
        return detail;
    }
}
