/*
 * Sets the accountService field of an AdEntranceView to an AccountFacade taken from the Provider
 * given at construction. injectMembers goes straight to injectAccount. injectAccount asks the
 * provider for a value on every call and keeps nothing. The static create method wraps a provider
 * in a new injector.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class AccountMembersInjector implements MembersInjector<AdEntranceView> {
    /**
     * Static hook checked at the top of each method; while the runtime reports no support for a
     * method's id, the normal body runs.
     */
    private static transient IpChange $ipChange;
    private final Provider<AccountFacade> accountProvider;

    static {
        ReportUtil.addClassCallTime(-1803213266);
        ReportUtil.addClassCallTime(9544392);
    }

    public AccountMembersInjector(Provider<AccountFacade> provider) {
        assert provider != null;
        this.accountProvider = provider;
    }

    @Override
    public void injectMembers(AdEntranceView adEntranceView) {
        injectAccount(adEntranceView);
    }

    public void injectAccount(AdEntranceView adEntranceView) {
        IpChange change = $ipChange;
        // When the runtime supports this id, the view is handed to the hook and the body is
        // skipped, so neither the null check nor the assignment runs.
        if (AndroidInstantRuntime.support(change, "40419")) {
            change.ipc$dispatch("40419", new Object[]{this, adEntranceView});
            return;
        }
        // A null view fails here, before the provider is asked for anything.
        if (adEntranceView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        adEntranceView.accountService = this.accountProvider.get();
    }

    public static MembersInjector<AdEntranceView> create(Provider<AccountFacade> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40416")) {
            return (MembersInjector) change.ipc$dispatch("40416", new Object[]{provider});
        }
        return new AccountMembersInjector(provider);
    }
}
