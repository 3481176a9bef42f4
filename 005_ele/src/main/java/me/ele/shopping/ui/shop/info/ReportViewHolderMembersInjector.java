/*
 * MembersInjector for ShopInfoViewHolder.ReportViewHolder. It first runs the injector for the
 * ShopInfoViewHolder level, then sets the holder's userManager field from the UserService
 * provider. The provider is asked on every injectMembers call, so whether the same service comes
 * back depends on that provider.
 */
package me.ele.shopping.ui.shop.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class ReportViewHolderMembersInjector implements MembersInjector<ShopInfoViewHolder.ReportViewHolder> {
    private final MembersInjector<ShopInfoViewHolder> superInjector;

    private final Provider<UserService> accountServiceProvider;

    public ReportViewHolderMembersInjector(
            MembersInjector<ShopInfoViewHolder> superInjector,
            Provider<UserService> accountServiceProvider
    ) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
    }

    @Override
    public void injectMembers(ShopInfoViewHolder.ReportViewHolder instance) {
        // A null target is rejected before either level is touched, so nothing is half injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        instance.userManager = accountServiceProvider.get();
    }

    public static MembersInjector<ShopInfoViewHolder.ReportViewHolder> create(
            MembersInjector<ShopInfoViewHolder> superInjector,
            Provider<UserService> accountServiceProvider) {
        return new ReportViewHolderMembersInjector(superInjector, accountServiceProvider);
    }

}
