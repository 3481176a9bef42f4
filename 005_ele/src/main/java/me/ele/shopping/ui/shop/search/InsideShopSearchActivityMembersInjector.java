/*
 * Fills an InsideShopSearchActivity's injected fields. The base-class injector runs first; then
 * the restaurant id, cart config and user service are each taken from their provider. The
 * component creates one instance and calls injectMembers for each activity.
 */
package me.ele.shopping.ui.shop.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartConfig;
import me.ele.UserService;
import me.ele.base.ui.BaseActivity;

public final class InsideShopSearchActivityMembersInjector implements MembersInjector<InsideShopSearchActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;

    private final Provider<String> restaurantIdProvider;

    private final Provider<CartConfig> cartConfigProvider;

    private final Provider<UserService> userServiceProvider;

    /**
     * Every collaborator is required. The asserts check this only when assertions are enabled.
     */
    public InsideShopSearchActivityMembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<String> restaurantIdProvider, Provider<CartConfig> cartConfigProvider, Provider<UserService> userServiceProvider) {
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert restaurantIdProvider != null;
        this.restaurantIdProvider = restaurantIdProvider;
        assert cartConfigProvider != null;
        this.cartConfigProvider = cartConfigProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(InsideShopSearchActivity instance) {
        injectFields(instance);
    }

    /**
     * A null activity is rejected with NullPointerException before any provider is touched. Each
     * provider's get runs once per call in the order shown, so the restaurant id is resolved
     * before the services.
     */
    public void injectFields(InsideShopSearchActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        baseMembersInjector.injectMembers(instance);
        instance.restaurantId = restaurantIdProvider.get();
        instance.cartService = cartConfigProvider.get();
        instance.menuService = userServiceProvider.get();
    }

    public static MembersInjector<InsideShopSearchActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<String> restaurantIdProvider, Provider<CartConfig> cartConfigProvider, Provider<UserService> userServiceProvider) {
        return new InsideShopSearchActivityMembersInjector(baseMembersInjector, restaurantIdProvider, cartConfigProvider, userServiceProvider);
    }
}
