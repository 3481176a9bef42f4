/*
 * Dagger members injector that fills ShareRouter.accountService from a Provider of AvatarProvider.
 * injectMembers passes straight to injectAccountService, which asks the provider for a value on
 * every call.
 */
package me.ele.marketing.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AvatarProvider;

public final class ShareRouterMembersInjector implements MembersInjector<ShareRouter> {

    private final Provider<AvatarProvider> accountServiceProvider;

    public ShareRouterMembersInjector(Provider<AvatarProvider> accountServiceProvider) {
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
    }

    @Override
    public void injectMembers(ShareRouter instance) {
        injectAccountService(instance);
    }

    public void injectAccountService(ShareRouter instance) {
        // A null target is rejected with NullPointerException before the provider is asked, so
        // get() is never called for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.accountService = accountServiceProvider.get();
    }

    public static MembersInjector<ShareRouter> create(
            Provider<AvatarProvider> accountServiceProvider) {
        return new ShareRouterMembersInjector(accountServiceProvider);
    }
}
