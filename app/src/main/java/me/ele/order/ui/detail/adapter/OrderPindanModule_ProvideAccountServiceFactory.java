/*
 * Wraps an OrderPindanModule as a Factory for AccountFacade. get() delegates to
 * provideAccountService, which calls the module's provider of the same name, so the value comes
 * from the module's application-scope singleton lookup each time get() runs.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class OrderPindanModule_ProvideAccountServiceFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;
    private final OrderPindanModule module;

    static {
        ReportUtil.addClassCallTime(-688869336);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public OrderPindanModule_ProvideAccountServiceFactory(OrderPindanModule module) {
        // Checked only with Java assertions enabled; without them a null module surfaces as a
        // NullPointerException on the first get().
        assert module != null;
        this.module = module;
    }

    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40340")) {
            return (AccountFacade) change.ipc$dispatch("40340", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(OrderPindanModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40336")) {
            // A change installed for this key builds the factory instead, so the returned object
            // may not be this class.
            return (Factory) change.ipc$dispatch("40336", new Object[]{module});
        }
        return new OrderPindanModule_ProvideAccountServiceFactory(module);
    }
}
