/*
 * Dagger factory for OrderApi: each get() calls provideOrderBiz on the stored module, which asks
 * the application scope to create an OrderApi instance.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizFactory implements Factory<OrderApi> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1704299588);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Final and set once in the constructor; the factory holds no other instance state.
     */
    private final ModifyOrderInfoModule module;

    public OrderBizFactory(ModifyOrderInfoModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderApi get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41564")) {
            return (OrderApi) change.ipc$dispatch("41564", new Object[]{this});
        }
        return module.provideOrderBiz();
    }

    /**
     * Static builder; a patch supporting this key may return a different factory, otherwise a new
     * OrderBizFactory wraps the module.
     */
    public static Factory<OrderApi> create(ModifyOrderInfoModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41558")) {
            return (Factory<OrderApi>) change.ipc$dispatch("41558", new Object[]{module});
        }
        return new OrderBizFactory(module);
    }
}
