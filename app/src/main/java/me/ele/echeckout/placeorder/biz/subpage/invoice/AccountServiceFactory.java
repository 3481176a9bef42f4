/*
 * Supplies an AccountFacade to Dagger by handing every get() call to the wrapped
 * InvoiceProviderFragmentModule's provideAccount, so each call runs a fresh lookup and nothing is
 * cached here. The static create method or the constructor builds the factory around a module, and
 * that module must be set before get() is called.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * True when this class runs with assertions disabled; in that case the constructor skips its
     * null check on the module.
     */
    private static final boolean assertionsOff;
    private final InvoiceProviderFragmentModule module;

    static {
        ReportUtil.addClassCallTime(-1527088477);
        ReportUtil.addClassCallTime(-1220739);
        boolean z;
        if (AccountServiceFactory.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        assertionsOff = z;
    }

    public AccountServiceFactory(InvoiceProviderFragmentModule module) {
        if (assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public Object get() {
        return getAccount();
    }

    public AccountFacade getAccount() {
        IpChange ipChange = $ipChange;
        // If a runtime patch handler is installed and claims this key, the call goes to it and the
        // module is never consulted.
        if (AndroidInstantRuntime.support(ipChange, "24140")) {
            return (AccountFacade) ipChange.ipc$dispatch("24140", new Object[]{this});
        }
        return this.module.provideAccount();
    }

    public static Factory<AccountFacade> create(InvoiceProviderFragmentModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24129")) {
            return (Factory) ipChange.ipc$dispatch("24129", new Object[]{module});
        }
        return new AccountServiceFactory(module);
    }
}
