/*
 * Turns OrderPindanModule's OrderApi provider into a Factory. get() calls provideOrderBizService,
 * which forwards to the module, so the OrderApi comes from the module's createInstance call on the
 * application scope and nothing is cached here.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderPindanModule_ProvideOrderBizServiceFactory implements Factory<OrderApi> {
    private static transient IpChange $ipChange;
    private final OrderPindanModule module;

    static {
        ReportUtil.addClassCallTime(1254639741);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public OrderApi get() {
        return provideOrderBizService();
    }

    public OrderPindanModule_ProvideOrderBizServiceFactory(OrderPindanModule module) {
        assert module != null;
        // The null check above only runs with assertions enabled, so callers must pass a real
        // module; a null one fails at the first get().
        this.module = module;
    }

    public OrderApi provideOrderBizService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39895")) {
            return (OrderApi) change.ipc$dispatch("39895", new Object[]{this});
        }
        return this.module.provideOrderBizService();
    }

    public static Factory<OrderApi> create(OrderPindanModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39886")) {
            // An installed change for this key may return its own Factory, bypassing the
            // constructor.
            return (Factory) change.ipc$dispatch("39886", new Object[]{module});
        }
        return new OrderPindanModule_ProvideOrderBizServiceFactory(module);
    }
}
