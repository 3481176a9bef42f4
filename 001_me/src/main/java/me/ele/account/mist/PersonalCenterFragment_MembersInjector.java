/*
 * Fills a PersonalCenterFragment's locationService and accountService fields from two providers,
 * after first running a base injector for BaseHomeTabFragment. DaggerPersonalCenterComponent
 * creates it through create() and calls injectMembers, which casts its argument and forwards to
 * injectFields.
 */
package me.ele.account.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.home.BaseHomeTabFragment;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

/**
 * The raw MembersInjector type means injectMembers takes any Object; passing something other than
 * a PersonalCenterFragment throws ClassCastException.
 */
public final class PersonalCenterFragment_MembersInjector implements MembersInjector {
    private static transient /* synthetic */ IpChange $ipChange;
    private final Provider<AccountFacade> accountProvider;
    private final MembersInjector<BaseHomeTabFragment> baseInjector;
    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(-664205989);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(Object obj) {
        // The cast runs before injectFields checks for null; a null argument passes the cast and
        // reaches the null check there.
        injectFields((PersonalCenterFragment) obj);
    }

    /**
     * The assert statements run only when assertions are enabled; otherwise null arguments are
     * stored without a check and fail later at injection.
     */
    public PersonalCenterFragment_MembersInjector(MembersInjector<BaseHomeTabFragment> membersInjector, Provider<AddressManager> provider, Provider<AccountFacade> provider2) {
        assert membersInjector != null;
        this.baseInjector = membersInjector;
        assert provider != null;
        this.serviceProvider = provider;
        assert provider2 != null;
        this.accountProvider = provider2;
    }

    public void injectFields(PersonalCenterFragment personalCenterFragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25510")) {
            change.ipc$dispatch("25510", new Object[]{this, personalCenterFragment});
            return;
        }
        // Order is fixed: base fields first, then locationService from the address provider, then
        // accountService from the account provider.
        if (personalCenterFragment != null) {
            this.baseInjector.injectMembers(personalCenterFragment);
            personalCenterFragment.locationService = this.serviceProvider.get();
            personalCenterFragment.accountService = this.accountProvider.get();
            return;
        }
        // Reached only for a null fragment when the call is not redirected through ipc$dispatch.
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<PersonalCenterFragment> create(MembersInjector<BaseHomeTabFragment> membersInjector, Provider<AddressManager> provider, Provider<AccountFacade> provider2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25499")) {
            return (MembersInjector) change.ipc$dispatch("25499", new Object[]{membersInjector, provider, provider2});
        }
        return new PersonalCenterFragment_MembersInjector(membersInjector, provider, provider2);
    }
}
