/*
 * Members injector that fills ShopOptionsMenuDelegate's four injected fields from providers passed
 * in by the component. Each injection queries every provider once, in field order, so a delegate
 * injected twice gets freshly looked-up values.
 */
package me.ele.shopping.ui.shop.view;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartConfig;
import me.ele.UserService;
import me.ele.shopping.ui.shop.ShopFavoritePresenter;

public final class ShopOptionsMenuDelegate_MembersInjector implements MembersInjector<ShopOptionsMenuDelegate> {
    private final Provider<Activity> activityProvider;
    private final Provider<UserService> userManagerProvider;
    private final Provider<CartConfig> favoriteManagerProvider;
    private final Provider<ShopFavoritePresenter> shopDelegateProvider;

    @Override
    public void injectMembers(ShopOptionsMenuDelegate instance) {
        injectFields(instance);
    }

    public ShopOptionsMenuDelegate_MembersInjector(Provider<Activity> activityProvider, Provider<UserService> userManagerProvider, Provider<CartConfig> favoriteManagerProvider, Provider<ShopFavoritePresenter> shopDelegateProvider) {
        // These asserts only fire with assertions enabled; without them a null provider is stored
        // and fails with NullPointerException at the first injection.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert userManagerProvider != null;
        this.userManagerProvider = userManagerProvider;
        assert favoriteManagerProvider != null;
        this.favoriteManagerProvider = favoriteManagerProvider;
        assert shopDelegateProvider != null;
        this.shopDelegateProvider = shopDelegateProvider;
    }

    public void injectFields(ShopOptionsMenuDelegate instance) {
        // A null target is rejected before any provider is touched, so no lookup happens for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are assigned directly, so they must stay non-private and in this package for
        // these assignments to compile.
        instance.activity = activityProvider.get();
        instance.userManager = userManagerProvider.get();
        instance.favoriteManager = favoriteManagerProvider.get();
        instance.shopDelegate = shopDelegateProvider.get();
    }

    public static MembersInjector<ShopOptionsMenuDelegate> create(Provider<Activity> activityProvider, Provider<UserService> userManagerProvider, Provider<CartConfig> favoriteManagerProvider, Provider<ShopFavoritePresenter> shopDelegateProvider) {
        return new ShopOptionsMenuDelegate_MembersInjector(activityProvider, userManagerProvider, favoriteManagerProvider, shopDelegateProvider);
    }
}
