/*
 * Dagger factory that supplies AccountFacade by passing every get() to the GateModule it was built
 * with. The static create() and the constructor are the two ways to obtain one.
 */
package me.ele.newretail.gate.marketshoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {

    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final GateModule module;

    static {
        ReportUtil.addClassCallTime(1567778396);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !AccountServiceFactory.class.desiredAssertionStatus();
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountServiceFactory(GateModule module) {
        // A null module throws AssertionError only when assertions are enabled for this class.
        // With assertions disabled, null is stored and the failure appears later as a
        // NullPointerException in provideAccountService.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18577")) {
            return (AccountFacade) ipChange.ipc$dispatch("18577", new Object[]{this});
        }
        // Nothing is cached here; each call returns whatever the module provides at that moment.
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(GateModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18574")) {
            return (Factory) ipChange.ipc$dispatch("18574", new Object[]{module});
        }
        return new AccountServiceFactory(module);
    }
}
