/*
 * Supplies an AccountFacade to a Dagger graph by delegating to the PageModule given at
 * construction, with get forwarding to provideAccountService. Each public method first checks the
 * static $ipChange hook; when AndroidInstantRuntime reports that it handles the method's key, the
 * result of ipc$dispatch is returned and the local body is skipped.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;
    private final PageModule module;

    static {
        ReportUtil.addClassCallTime(800885389);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public AccountFacade get() {
        return this.provideAccountService();
    }

    public AccountServiceFactory(PageModule pageModule) {
        // The assert only runs when assertions are enabled, so otherwise a null module is stored
        // and fails on the first get.
        assert pageModule != null;
        this.module = pageModule;
    }

    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4392")) {
            return (AccountFacade) change.ipc$dispatch("4392", new Object[]{this});
        }
        // No caching: every get call asks the module again.
        return this.module.provideAccountFacade();
    }

    public static Factory<AccountFacade> create(PageModule pageModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4385")) {
            return (Factory<AccountFacade>) change.ipc$dispatch("4385", new Object[]{pageModule});
        }
        return new AccountServiceFactory(pageModule);
    }
}
