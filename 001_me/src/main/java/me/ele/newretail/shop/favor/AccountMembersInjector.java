/*
 * Fills the accountService field of a ShopMenuPresenter from an AccountFacade provider.
 * injectMembers takes an untyped object and casts it, so any other type throws ClassCastException.
 * injectAccount rejects null and then pulls one value from the provider on each call.
 */
package me.ele.newretail.shop.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class AccountMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<AccountFacade> accountProvider;

    static {
        ReportUtil.addClassCallTime(877738971);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !AccountMembersInjector.class.desiredAssertionStatus();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(Object instance) {
        // A cast of null succeeds, so a null instance still reaches the check in injectAccount and
        // gets the NullPointerException with its message.
        injectAccount((ShopMenuPresenter) instance);
    }

    public AccountMembersInjector(Provider<AccountFacade> accountProvider) {
        if (!$assertionsOff && accountProvider == null) {
            throw new AssertionError();
        }
        this.accountProvider = accountProvider;
    }

    public void injectAccount(ShopMenuPresenter instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17823")) {
            change.ipc$dispatch("17823", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The field is assigned directly, so it must stay accessible from this package for
            // this line to compile.
            instance.accountService = this.accountProvider.get();
        }
    }

    public static MembersInjector<ShopMenuPresenter> create(Provider<AccountFacade> accountProvider) {
        IpChange change = $ipChange;
        return (MembersInjector) (!AndroidInstantRuntime.support(change, "17820") ? new AccountMembersInjector(accountProvider) : change.ipc$dispatch("17820", new Object[]{accountProvider}));
    }
}
