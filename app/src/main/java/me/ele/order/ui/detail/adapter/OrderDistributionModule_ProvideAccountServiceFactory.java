/*
 * Adapts OrderDistributionModule to the Factory interface. create or the constructor wraps a
 * module, and each get() calls provideAccountService, which forwards to the module's own provider
 * method. Nothing is cached here, so every get() asks the module again.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class OrderDistributionModule_ProvideAccountServiceFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;
    private final OrderDistributionModule module;

    static {
        ReportUtil.addClassCallTime(-806134272);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public OrderDistributionModule_ProvideAccountServiceFactory(OrderDistributionModule module) {
        // The check runs only when Java assertions are enabled; otherwise a null module is stored
        // and the first get() throws NullPointerException.
        assert module != null;
        this.module = module;
    }

    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        // When an installed change supports this method key, its dispatched result is returned and
        // the module is not consulted.
        if (AndroidInstantRuntime.support(change, "40002")) {
            return (AccountFacade) change.ipc$dispatch("40002", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(OrderDistributionModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39998")) {
            return (Factory) change.ipc$dispatch("39998", new Object[]{module});
        }
        return new OrderDistributionModule_ProvideAccountServiceFactory(module);
    }
}
