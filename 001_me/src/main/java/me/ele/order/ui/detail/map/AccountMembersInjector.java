/*
 * Injects an AccountFacade into a MapMarkerPresenter: create wraps a provider in this injector,
 * and injectMembers, through injectAccount, sets the presenter's accountService field from a new
 * provider lookup on each call.
 */
package me.ele.order.ui.detail.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class AccountMembersInjector implements MembersInjector<MapMarkerPresenter> {
    /**
     * True when assertions are off for this class, which makes the constructor skip its null check
     * on the provider.
     */
    private static final boolean $assertionsDisabled;

    static {
        boolean z;
        if (AccountMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    private final Provider<AccountFacade> accountServiceProvider;

    @Override
    public void injectMembers(MapMarkerPresenter instance) {
        injectAccount(instance);
    }

    public AccountMembersInjector(Provider<AccountFacade> accountServiceProvider) {
        if (!$assertionsDisabled && accountServiceProvider == null) {
            throw new AssertionError();
        }
        this.accountServiceProvider = accountServiceProvider;
    }

    /**
     * Rejects a null instance before touching the provider, so a null target never triggers a
     * lookup.
     */
    public void injectAccount(MapMarkerPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.accountService = this.accountServiceProvider.get();
    }

    public static MembersInjector<MapMarkerPresenter> create(Provider<AccountFacade> accountServiceProvider) {
        return new AccountMembersInjector(accountServiceProvider);
    }
}
