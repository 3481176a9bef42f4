/*
 * Fills a ShopInfoActivity's injected fields. The constructor stores a superclass injector plus
 * four providers. injectMembers runs the ContentLoadingActivity injector first, then assigns
 * restaurantId, shopService, userManager and userService from those providers in that order. Every
 * call asks each provider again, so whether values repeat across injections depends on the
 * providers.
 */
package me.ele.shopping.ui.shop.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;
import me.ele.component.ContentLoadingActivity;

public final class ShopInfoActivityMembersInjector implements MembersInjector<ShopInfoActivity> {
    private final MembersInjector<ContentLoadingActivity> superInjector;

    private final Provider<String> restaurantIdProvider;

    private final Provider<ShopDataService> shopServiceProvider;

    private final Provider<UserService> accountServiceProvider;

    private final Provider<UserService2> cartServiceProvider;

    public ShopInfoActivityMembersInjector(
            MembersInjector<ContentLoadingActivity> superInjector,
            Provider<String> restaurantIdProvider,
            Provider<ShopDataService> shopServiceProvider,
            Provider<UserService> accountServiceProvider,
            Provider<UserService2> cartServiceProvider
    ) {
        // These asserts only check when Java assertions are enabled. Without them, a null provider
        // is stored and fails at the first injectMembers call.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert restaurantIdProvider != null;
        this.restaurantIdProvider = restaurantIdProvider;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert cartServiceProvider != null;
        this.cartServiceProvider = cartServiceProvider;
    }

    @Override
    public void injectMembers(ShopInfoActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass level goes first, so anything injected for ContentLoadingActivity is set
        // before the four fields below.
        superInjector.injectMembers(instance);
        instance.restaurantId = restaurantIdProvider.get();
        instance.shopService = shopServiceProvider.get();
        // Field names do not follow the types. userManager receives the UserService from the
        // account provider, and userService receives the UserService2 from the cart provider.
        instance.userManager = accountServiceProvider.get();
        instance.userService = cartServiceProvider.get();
    }

    public static MembersInjector<ShopInfoActivity> create(MembersInjector<ContentLoadingActivity> superInjector,
                                                           Provider<String> restaurantIdProvider,
                                                           Provider<ShopDataService> shopServiceProvider,
                                                           Provider<UserService> accountServiceProvider,
                                                           Provider<UserService2> cartServiceProvider) {
        return new ShopInfoActivityMembersInjector(superInjector, restaurantIdProvider, shopServiceProvider, accountServiceProvider, cartServiceProvider);
    }

}
