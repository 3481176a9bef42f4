/*
 * Holds an order list's current status and time range as two separate mutable fields. Each is read
 * and written through its own getter and setter. Every accessor first asks the runtime whether a
 * replacement exists for its key; if one does, it forwards the call and skips its own body.
 * Nothing links the two fields, so callers must set each one themselves.
 */
package me.ele.component.mist.biz.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderStatusHolder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(553493921);
    }

    private OrderStatus status;//订单列表状态
    private OrderTimeRange range;//订单列表时间范围

    /**
     * Returns null until setStatus has been called.
     */
    public OrderStatus getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48794")) {
            return (OrderStatus) change.ipc$dispatch("48794", new Object[]{this});
        }

        return status;
    }

    public void setStatus(OrderStatus status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48811")) {
            change.ipc$dispatch("48811", new Object[]{this, status});
            return;
        }

        this.status = status;
    }

    /**
     * Returns null until setRange has been called.
     */
    public OrderTimeRange getRange() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48803")) {
            return (OrderTimeRange) change.ipc$dispatch("48803", new Object[]{this});
        }

        return range;
    }

    public void setRange(OrderTimeRange range) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48818")) {
            change.ipc$dispatch("48818", new Object[]{this, range});
            return;
        }

        this.range = range;
    }
}
