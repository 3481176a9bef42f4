/*
 * Dagger Factory that yields AccountFacade by delegating every get to one fixed AccountModule.
 * create and the constructor only store the module. get goes through provideAccountService, which
 * either hands off to a runtime patch or calls the module's provider method, so nothing is cached
 * here.
 */
package me.ele.order.ui.detail.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory2 implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;

    private static final boolean $assertionsOff;
    private final AccountModule module;

    public AccountServiceFactory2(AccountModule module) {
        // $assertionsOff is true when assertions are disabled for this class, so a null module
        // raises AssertionError only with assertions on; otherwise null is stored as is.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40846")) {
            return (AccountFacade) change.ipc$dispatch("40846", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(AccountModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40841")) {
            return (Factory) change.ipc$dispatch("40841", new Object[]{module});
        }
        return new AccountServiceFactory2(module);
    }

    static {
        ReportUtil.addClassCallTime(322555065);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !AccountServiceFactory2.class.desiredAssertionStatus();
    }
}
