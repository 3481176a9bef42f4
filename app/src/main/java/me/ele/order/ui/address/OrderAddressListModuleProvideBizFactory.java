/*
 * Adapts OrderAddressListModule to a Dagger Factory for OrderApi; create() wraps a module and each
 * get() forwards through provideBiz() to the module's provideBiz(), so every get() reaches the
 * module again.
 */
package me.ele.order.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderAddressListModuleProvideBizFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final OrderAddressListModule module;

    static {
        ReportUtil.addClassCallTime(770100622);
        ReportUtil.addClassCallTime(-1220739);
        // Fixed at class load from the class's assertion status and read only by the constructor.
        $assertionsOff = !OrderAddressListModuleProvideBizFactory.class.desiredAssertionStatus();
    }

    public OrderAddressListModuleProvideBizFactory(OrderAddressListModule module2) {
        // With assertions off a null module is stored as given, and it is first dereferenced when
        // provideBiz() calls the module.
        if ($assertionsOff || module2 != null) {
            this.module = module2;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public Object get() {
        return provideBiz();
    }

    public OrderApi provideBiz() {
        IpChange ipChange = $ipChange;
        // A supported key lets the installed IpChange supply the OrderApi, with this factory
        // passed as the only argument.
        if (AndroidInstantRuntime.support(ipChange, "39481")) {
            return (OrderApi) ipChange.ipc$dispatch("39481", new Object[]{this});
        }
        return this.module.provideBiz();
    }

    public static Factory<OrderApi> create(OrderAddressListModule module2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39473")) {
            return (Factory) ipChange.ipc$dispatch("39473", new Object[]{module2});
        }
        return new OrderAddressListModuleProvideBizFactory(module2);
    }
}
