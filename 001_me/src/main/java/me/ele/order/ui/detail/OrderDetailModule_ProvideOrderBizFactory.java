/*
 * Dagger factory for OrderApi that delegates each provide call to
 * OrderDetailModule.provideOrderBiz, which asks the application scope's createInstance. create and
 * provide are routed to the $ipChange dispatch instead when it handles their key.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderDetailModule_ProvideOrderBizFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are off; the constructor's null check on the module runs only when it
     * is false.
     */
    private static final boolean $assertionsOff;
    private final OrderDetailModule module;

    @Override
    public Object get() {
        return provide();
    }

    static {
        ReportUtil.addClassCallTime(1275066640);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderDetailModule_ProvideOrderBizFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModule_ProvideOrderBizFactory(OrderDetailModule orderDetailModule) {
        if ($assertionsOff || orderDetailModule != null) {
            this.module = orderDetailModule;
            return;
        }
        throw new AssertionError();
    }

    public OrderApi provide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39690")) {
            return (OrderApi) change.ipc$dispatch("39690", new Object[]{this});
        }
        // Nothing is cached, so every get or provide call reaches createInstance again.
        return this.module.provideOrderBiz();
    }

    public static Factory<OrderApi> create(OrderDetailModule orderDetailModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39675")) {
            return (Factory) change.ipc$dispatch("39675", new Object[]{orderDetailModule});
        }
        return new OrderDetailModule_ProvideOrderBizFactory(orderDetailModule);
    }
}
