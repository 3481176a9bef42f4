/*
 * Fills a WeixinApi's application and accountBiz fields from the two providers given at
 * construction. Each injectMembers call fetches values anew by calling get on both providers,
 * application first.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class WeixinMembersInjector implements MembersInjector<WeixinApi> {
    private final Provider<Application> applicationProvider;
    private final Provider<AccountService> bizProvider;

    public WeixinMembersInjector(final Provider<Application> applicationProvider, final Provider<AccountService> bizProvider) {
        // These asserts check only when Java assertions are enabled; otherwise a null provider
        // fails later, inside injectMembers.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    @Override
    public void injectMembers(final WeixinApi instance) {
        // A null target throws at once, before either provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.application = applicationProvider.get();
        instance.accountBiz = bizProvider.get();
    }

    public static MembersInjector<WeixinApi> create(final Provider<Application> applicationProvider, final Provider<AccountService> bizProvider) {
        return new WeixinMembersInjector(applicationProvider, bizProvider);
    }
}
