/*
 * Adapts AccountModule to a Dagger Factory. get and provideAccount both ask the module for an
 * AccountFacade on every call and hold no instance of their own, and create is the static entry
 * point that wraps a module.
 */
package me.ele.newretail.shop.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final AccountModule module;

    static {
        ReportUtil.addClassCallTime(114274570);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !AccountFactory.class.desiredAssertionStatus();
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Raw Provider entry point; returns the same result as provideAccount.
        return provideAccount();
    }

    public AccountFactory(AccountModule module) {
        // The null check runs only when assertions are enabled; otherwise a null module is stored
        // and fails later in provideAccount.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public AccountFacade provideAccount() {
        IpChange change = $ipChange;
        return (AccountFacade) (!AndroidInstantRuntime.support(change, "17862") ? this.module.provideAccount() : change.ipc$dispatch("17862", new Object[]{this}));
    }

    public static Factory<AccountFacade> create(AccountModule module) {
        IpChange change = $ipChange;
        return (Factory) (!AndroidInstantRuntime.support(change, "17844") ? new AccountFactory(module) : change.ipc$dispatch("17844", new Object[]{module}));
    }
}
