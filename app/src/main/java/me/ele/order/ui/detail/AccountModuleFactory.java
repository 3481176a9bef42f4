/*
 * Wraps an AccountModule as a Dagger Factory, so each get() call passes straight to the module's
 * provideAccountService; the factory adds no caching of its own. The static create method builds
 * one around a given module.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountModuleFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;
    private final AccountModule module;

    static {
        ReportUtil.addClassCallTime(1045813591);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AccountModuleFactory(AccountModule accountModule) {
        // Java asserts run only when assertions are enabled, so otherwise a null module is
        // accepted and shows up as a NullPointerException on the first get().
        assert accountModule != null;
        this.module = accountModule;
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        // If the static $ipChange hook reports support for this key, the call goes to the hook and
        // its result replaces the module lookup.
        if (AndroidInstantRuntime.support(change, "41280")) {
            return (AccountFacade) change.ipc$dispatch("41280", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(AccountModule accountModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41253")) {
            return (Factory) change.ipc$dispatch("41253", new Object[]{accountModule});
        }
        return new AccountModuleFactory(accountModule);
    }
}
