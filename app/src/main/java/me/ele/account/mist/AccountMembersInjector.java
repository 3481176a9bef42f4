/*
 * Fills a PersonalCenterPresenter's bridgeService and accountService fields from two Providers,
 * one for AddressManager and one for AccountFacade. create or the constructor stores the
 * providers, with the address provider taken first. injectMembers only delegates to inject, which
 * asks each provider for one value on every call.
 */
package me.ele.account.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class AccountMembersInjector implements MembersInjector<PersonalCenterPresenter> {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final /* synthetic */ boolean $assertionsDisabled;
    private final Provider<AccountFacade> accountProvider;
    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(283623769);
        ReportUtil.addClassCallTime(9544392);
        // Computed once at class load; when assertions are off, the constructor's null checks are
        // skipped and a null provider only fails, with a NullPointerException, when inject calls
        // it.
        $assertionsDisabled = !AccountMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(PersonalCenterPresenter instance) {
        inject(instance);
    }

    public AccountMembersInjector(Provider<AddressManager> serviceProvider, Provider<AccountFacade> accountProvider) {
        if (!$assertionsDisabled && serviceProvider == null) {
            throw new AssertionError();
        }
        this.serviceProvider = serviceProvider;
        if (!$assertionsDisabled && accountProvider == null) {
            throw new AssertionError();
        }
        this.accountProvider = accountProvider;
    }

    public void inject(PersonalCenterPresenter instance) {
        IpChange ipChange = $ipChange;
        // A patched inject replaces the whole body, including the null check on instance.
        if (AndroidInstantRuntime.support(ipChange, "25535")) {
            ipChange.ipc$dispatch("25535", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The fields are assigned directly, so they cannot be private on
            // PersonalCenterPresenter; the address provider is queried before the account
            // provider.
            instance.bridgeService = this.serviceProvider.get();
            instance.accountService = this.accountProvider.get();
        }
    }

    public static MembersInjector<PersonalCenterPresenter> create(Provider<AddressManager> serviceProvider, Provider<AccountFacade> accountProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25527")) {
            return (MembersInjector) ipChange.ipc$dispatch("25527", new Object[]{serviceProvider, accountProvider});
        }
        return new AccountMembersInjector(serviceProvider, accountProvider);
    }
}
