/*
 * Dagger Factory that yields the AccountFacade from an OrderAddressViewModule, delegating to the
 * module's provideAccountService() on each get() without caching. create() wraps a given module in
 * a new factory instance.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class OrderAddressModuleAccountServiceFactory implements Factory {
    /**
     * Source of the AccountFacade, fixed at construction.
     */
    private final OrderAddressViewModule module;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-166191351);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Object get() {
        return provideAccountService();
    }

    public OrderAddressModuleAccountServiceFactory(OrderAddressViewModule module) {
        // The assert applies only when assertions are enabled; otherwise a null module causes a
        // NullPointerException at the first get().
        assert module != null;
        this.module = module;
    }

    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        // When the IpChange hook accepts this key, its dispatched result takes the place of the
        // module's facade.
        if (AndroidInstantRuntime.support(ipChange, "41648")) {
            return (AccountFacade) ipChange.ipc$dispatch("41648", new Object[]{this});
        }
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(OrderAddressViewModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41634")) {
            return (Factory<AccountFacade>) ipChange.ipc$dispatch("41634", new Object[]{module});
        }
        return new OrderAddressModuleAccountServiceFactory(module);
    }
}
