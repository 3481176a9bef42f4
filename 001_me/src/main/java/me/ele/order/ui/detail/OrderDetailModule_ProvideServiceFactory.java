/*
 * Dagger factory that supplies AddressManager by delegating each provide call to
 * OrderDetailModule.provideAddressManager, which obtains it from the application scope's
 * createInstance. Only the module is held. create and provide forward to the $ipChange dispatch
 * when it handles their key.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class OrderDetailModule_ProvideServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * Computed once from desiredAssertionStatus and inverted, so a null module is rejected only
     * when assertions are enabled.
     */
    private static final boolean $assertionsOff;
    private final OrderDetailModule module;

    @Override
    public Object get() {
        return provide();
    }

    static {
        ReportUtil.addClassCallTime(-147694572);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderDetailModule_ProvideServiceFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModule_ProvideServiceFactory(OrderDetailModule orderDetailModule) {
        if ($assertionsOff || orderDetailModule != null) {
            this.module = orderDetailModule;
            return;
        }
        throw new AssertionError();
    }

    public AddressManager provide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41207")) {
            return (AddressManager) change.ipc$dispatch("41207", new Object[]{this});
        }
        // Each call returns a fresh result from the module, and get() delegates here.
        return this.module.provideAddressManager();
    }

    public static Factory<AddressManager> create(OrderDetailModule orderDetailModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41199")) {
            return (Factory) change.ipc$dispatch("41199", new Object[]{orderDetailModule});
        }
        return new OrderDetailModule_ProvideServiceFactory(orderDetailModule);
    }
}
