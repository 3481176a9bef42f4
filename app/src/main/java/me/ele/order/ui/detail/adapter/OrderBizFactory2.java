/*
 * Exposes ServiceModule.provideOrderBiz as a dagger Factory: get() forwards to the bound module
 * each time it is called. The module is set once through the constructor or create and never
 * replaced, and no OrderApi is kept between calls.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizFactory2 implements Factory {
    private static transient IpChange $ipChange;
    /**
     * Derived at class load; true means the constructor accepts a null module without complaint.
     */
    private static final boolean assertionsOff;
    private final ServiceModule module;

    static {
        ReportUtil.addClassCallTime(2046589607);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !OrderBizFactory2.class.desiredAssertionStatus();
    }

    public OrderBizFactory2(ServiceModule module) {
        // The AssertionError for a null module fires only when assertions are enabled for this
        // class.
        if (assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public Object get() {
        return provideOrderBiz();
    }

    public OrderApi provideOrderBiz() {
        IpChange change = $ipChange;
        // If the IpChange supports this key, its dispatch result is returned and the module is not
        // called.
        if (AndroidInstantRuntime.support(change, "40250")) {
            return (OrderApi) change.ipc$dispatch("40250", new Object[]{this});
        }
        return this.module.provideOrderBiz();
    }

    public static Factory<OrderApi> create(ServiceModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40244")) {
            return (Factory) change.ipc$dispatch("40244", new Object[]{module});
        }
        return new OrderBizFactory2(module);
    }
}
