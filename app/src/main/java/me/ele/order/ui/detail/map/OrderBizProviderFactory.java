/*
 * Dagger Factory for OrderApi that forwards each get to OrderBizModule.provideOrderBiz and caches
 * nothing, so every request reaches the module and its hub again. create and the public
 * constructor both only wrap the module.
 */
package me.ele.order.ui.detail.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizProviderFactory implements Factory<OrderApi> {
    private static transient IpChange $ipChange;

    private static final boolean $assertionsOff;
    private final OrderBizModule module;

    public OrderBizProviderFactory(OrderBizModule module) {
        // With assertions disabled ($assertionsOff true), a null module passes this check and is
        // stored.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public OrderApi get() {
        return provideOrderBiz();
    }

    public OrderApi provideOrderBiz() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support reports a handler for this id, the call is dispatched
        // through $ipChange and the module is not consulted.
        if (AndroidInstantRuntime.support(change, "40754")) {
            return (OrderApi) change.ipc$dispatch("40754", new Object[]{this});
        }
        return this.module.provideOrderBiz();
    }

    public static Factory<OrderApi> create(OrderBizModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40743")) {
            return (Factory) change.ipc$dispatch("40743", new Object[]{module});
        }
        return new OrderBizProviderFactory(module);
    }

    static {
        ReportUtil.addClassCallTime(-145170612);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderBizProviderFactory.class.desiredAssertionStatus();
    }
}
