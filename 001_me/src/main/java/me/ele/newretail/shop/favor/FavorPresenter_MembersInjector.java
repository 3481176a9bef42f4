/*
 * Sets FavorPresenter.accountService from a Provider<AccountFacade>. create builds the injector,
 * and injectMembers casts its argument and delegates to inject. Each inject call asks the provider
 * again, so two presenters get separate lookups rather than one shared, stored value.
 */
package me.ele.newretail.shop.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class FavorPresenter_MembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<AccountFacade> accountProvider;
    /**
     * True when assertions are disabled, which turns off the constructor's null check on the
     * provider.
     */
    private static final boolean assertionsOff;

    public FavorPresenter_MembersInjector(Provider<AccountFacade> provider) {
        if (assertionsOff || provider != null) {
            this.accountProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    static {
        boolean z;
        ReportUtil.addClassCallTime(-862546765);
        ReportUtil.addClassCallTime(9544392);
        if (!FavorPresenter_MembersInjector.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        assertionsOff = z;
    }

    @Override
    public void injectMembers(Object instance) {
        // Passing anything other than a FavorPresenter fails here with ClassCastException, before
        // inject runs.
        inject((FavorPresenter) instance);
    }

    public void inject(FavorPresenter favorPresenter) {
        if (AndroidInstantRuntime.support($ipChange, "17840")) {
            $ipChange.ipc$dispatch("17840", new Object[]{this, favorPresenter});
        } else if (favorPresenter != null) {
            favorPresenter.accountService = this.accountProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<FavorPresenter> create(Provider<AccountFacade> provider) {
        if (AndroidInstantRuntime.support($ipChange, "17833")) {
            return (MembersInjector) $ipChange.ipc$dispatch("17833", new Object[]{provider});
        }
        return new FavorPresenter_MembersInjector(provider);
    }
}
