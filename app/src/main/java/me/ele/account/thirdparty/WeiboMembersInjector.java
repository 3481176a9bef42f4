/*
 * Fills a WeiboLoginManager's application and accountManager fields from the two providers given
 * at construction. Each injectMembers call fetches values anew by calling get on both providers,
 * application first.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class WeiboMembersInjector implements MembersInjector<WeiboLoginManager> {
    private final Provider<Application> applicationProvider;
    private final Provider<AccountService> bizProvider;

    public WeiboMembersInjector(final Provider<Application> applicationProvider, final Provider<AccountService> bizProvider) {
        // These asserts check only when Java assertions are enabled; otherwise a null provider
        // fails later, inside injectMembers.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    @Override
    public void injectMembers(final WeiboLoginManager instance) {
        // A null target throws at once, before either provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.application = applicationProvider.get();
        instance.accountManager = bizProvider.get();
    }

    public static MembersInjector<WeiboLoginManager> create(final Provider<Application> applicationProvider, final Provider<AccountService> bizProvider) {
        return new WeiboMembersInjector(applicationProvider, bizProvider);
    }
}
