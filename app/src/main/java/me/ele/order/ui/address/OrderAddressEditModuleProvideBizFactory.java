/*
 * Adapts OrderAddressEditModule to a Dagger Factory for OrderApi: get() returns provideBiz(),
 * which forwards to the module each time, and the module in turn asks the application scope to
 * create an instance.
 */
package me.ele.order.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderAddressEditModuleProvideBizFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final OrderAddressEditModule module;

    static {
        ReportUtil.addClassCallTime(256776442);
        ReportUtil.addClassCallTime(-1220739);
        // Evaluated once at class load; when true, the constructor accepts a null module without
        // checking.
        $assertionsOff = !OrderAddressEditModuleProvideBizFactory.class.desiredAssertionStatus();
    }

    public OrderAddressEditModuleProvideBizFactory(OrderAddressEditModule module2) {
        if ($assertionsOff || module2 != null) {
            this.module = module2;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Returns Object because the class implements the raw Factory type, though create()
        // declares Factory<OrderApi>.
        return provideBiz();
    }

    public OrderApi provideBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39456")) {
            return (OrderApi) ipChange.ipc$dispatch("39456", new Object[]{this});
        }
        return this.module.provideBiz();
    }

    public static Factory<OrderApi> create(OrderAddressEditModule module2) {
        IpChange ipChange = $ipChange;
        // If the runtime supports this key, the installed IpChange builds the result from the
        // module argument instead of the constructor.
        if (AndroidInstantRuntime.support(ipChange, "39454")) {
            return (Factory) ipChange.ipc$dispatch("39454", new Object[]{module2});
        }
        return new OrderAddressEditModuleProvideBizFactory(module2);
    }
}
