/*
 * Fills the three injected fields of a ShopFavoritePresenter, each from its own provider. It calls
 * get on every provider each time an instance is injected, so each field gets whatever its
 * provider returns at that moment.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class ShopFavoritePresenterInjector implements MembersInjector<ShopFavoritePresenter> {
    private final Provider<Activity> activityProvider;
    private final Provider<ShopDataService> shopServiceProvider;
    private final Provider<UserService> userManagerProvider;

    public ShopFavoritePresenterInjector(Provider<Activity> activityProvider, Provider<ShopDataService> shopServiceProvider,
                                         Provider<UserService> userManagerProvider) {
        // These null checks run only when Java assertions are enabled. Without them, a null
        // provider is stored and fails later, at injection.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
        assert userManagerProvider != null;
        this.userManagerProvider = userManagerProvider;
    }

    @Override
    public void injectMembers(ShopFavoritePresenter shopFavoritePresenter) {
        injectFields(shopFavoritePresenter);
    }

    public void injectFields(ShopFavoritePresenter instance) {
        // A null target is rejected before any provider is called, so no lookup happens for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The casts only restate the provider types. The order of the three assignments decides
        // which provider is called first.
        instance.activity = (Activity) this.activityProvider.get();
        instance.shopService = (ShopDataService) this.shopServiceProvider.get();
        instance.userManager = (UserService) this.userManagerProvider.get();
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<ShopFavoritePresenter> create(Provider<Activity> activityProvider,
                                                                Provider<ShopDataService> shopServiceProvider,
                                                                Provider<UserService> userManagerProvider) {
        return new ShopFavoritePresenterInjector(activityProvider, shopServiceProvider, userManagerProvider);
    }
}
