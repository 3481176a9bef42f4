/*
 * Dagger factory that produces OrderApi by calling orderBiz on the OrderDetailModule it holds,
 * once per get. Because the module returns an application-scope singleton, repeated get calls hand
 * back that instance. Construction goes through create or the constructor, and a patch in
 * $ipChange can override get or create for its key.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderDetailModuleOrderBizFactory implements Factory<OrderApi> {

    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final OrderDetailModule module;

    static {
        ReportUtil.addClassCallTime(1171949376);
        ReportUtil.addClassCallTime(-1220739);
        // With assertions disabled, assertionsOff is true and the constructor skips rejecting a
        // null module.
        assertionsOff = !OrderDetailModuleOrderBizFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModuleOrderBizFactory(OrderDetailModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public OrderApi get() {
        IpChange $ipChange = OrderDetailModuleOrderBizFactory.$ipChange;
        // The factory itself is the sole argument passed to a patch.
        return AndroidInstantRuntime.support($ipChange, "40222") ? (OrderApi) $ipChange.ipc$dispatch("40222", new Object[]{this}) : module.orderBiz();
    }

    public static Factory<OrderApi> create(OrderDetailModule module) {
        IpChange $ipChange = OrderDetailModuleOrderBizFactory.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "40219") ? (Factory) $ipChange.ipc$dispatch("40219", new Object[]{module}) : new OrderDetailModuleOrderBizFactory(module);
    }
}
