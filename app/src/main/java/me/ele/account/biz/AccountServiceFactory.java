/*
 * Wraps AccountBizModule as a Dagger Factory, so each get() call returns whatever the module's
 * provideAccountService yields at that moment.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are off for this class, which lets the constructor accept a null
     * module.
     */
    private static final boolean $assertionsDisabled;
    private final AccountBizModule module;

    public AccountServiceFactory(AccountBizModule module) {
        // With assertions enabled, a null module throws AssertionError; with them disabled it is
        // stored, and the failure shows up only later as a NullPointerException on the first
        // get().
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25416")) {
            return (AccountFacade) change.ipc$dispatch("25416", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    static {
        ReportUtil.addClassCallTime(-245250325);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !AccountServiceFactory.class.desiredAssertionStatus();
    }

    /**
     * Returns a new factory on each call, unless the $ipChange hook answers for this key.
     */
    public static Factory<AccountFacade> create(AccountBizModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25407")) {
            return (Factory) change.ipc$dispatch("25407", new Object[]{module});
        }
        return new AccountServiceFactory(module);
    }
}
