/*
 * Dagger factory for OrderApi that wraps an OrderBizModule2 and passes every request to it. create
 * builds the factory. get calls provideOrderBiz, which returns what the module's provider creates,
 * so this factory adds no caching of its own.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizModuleFactory implements Factory<OrderApi> {

    private static transient IpChange $ipChange;
    /**
     * Set once when the class is initialized. It is true when assertions are disabled for this
     * class, and then the constructor's null check is skipped.
     */
    private static final boolean $assertionsOff;
    private final OrderBizModule2 module;

    @Override
    public OrderApi get() {
        return provideOrderBiz();
    }

    static {
        ReportUtil.addClassCallTime(1736137080);
        ReportUtil.addClassCallTime(-1220739);
        boolean z;
        if (!OrderBizModuleFactory.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    public OrderBizModuleFactory(OrderBizModule2 module2) {
        // Only with assertions on does a null module throw AssertionError here. Otherwise a null
        // is stored and the failure moves to the first get call.
        if (!$assertionsOff && module2 == null) {
            throw new AssertionError();
        }
        this.module = module2;
    }

    public OrderApi provideOrderBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40703")) {
            return (OrderApi) ipChange.ipc$dispatch("40703", new Object[]{this});
        }
        return this.module.provideOrderBiz();
    }

    public static Factory<OrderApi> create(OrderBizModule2 module2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40689")) {
            return (Factory) ipChange.ipc$dispatch("40689", new Object[]{module2});
        }
        return new OrderBizModuleFactory(module2);
    }
}
