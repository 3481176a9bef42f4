/*
 * Adapts TakeMealModule.provideOrderService to Dagger's Factory interface, so each get() asks the
 * module for an OrderApi. create() wraps a given module in a new factory, and both create() and
 * provideOrderService defer to the instant-runtime hook when it claims their method id.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderServiceFactory implements Factory<OrderApi> {
    private static transient IpChange $ipChange;

static {
    ReportUtil.addClassCallTime(-332378402);
    ReportUtil.addClassCallTime(-1220739);
}

private final TakeMealModule module;

    public OrderServiceFactory(TakeMealModule module) {
        assert module != null;
        this.module = module;
    }

    public OrderApi provideOrderService() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "39570")) {
            return (OrderApi)ipChange1.ipc$dispatch("39570", new Object[]{this});
        } else {
            return this.module.provideOrderService();
        }
    }

    public static Factory<OrderApi> create(TakeMealModule module) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "39562")) {
            return (Factory)ipChange1.ipc$dispatch("39562", new Object[]{module});
        } else {
            return new OrderServiceFactory(module);
        }
    }

    @Override
    public OrderApi get() {
        // No caching happens here, so every call goes back to the module and returns whatever it
        // produces.
        return provideOrderService();
    }
}
