/*
 * Carries one OrderStatusInfo2 as an event payload, exposed through a public final field that the
 * constructor sets once and nothing reassigns.
 */
package me.ele.order.event;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.biz.model.OrderStatusInfo2;

public class OrderEventWrapper {
    @NonNull
    public final OrderStatusInfo2 order;

    static {
        ReportUtil.addClassCallTime(444140797);
    }

    public OrderEventWrapper(OrderStatusInfo2 order) {
        this.order = order;
    }
}
