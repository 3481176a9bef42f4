/*
 * Fills the seven dependency fields of a CheckoutManager, one from each provider. Each provider is
 * stored at construction and asked for a value on every injection, so the manager receives
 * whatever the provider returns at that moment, for example a fresh registry lookup through
 * CheckoutModule. The static create method builds the injector from the same seven providers.
 */
package me.ele.booking.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.ui.pindan.PindanCartRestorer;
import me.ele.service.cart.ServerCartService;

public final class CheckoutInjector implements MembersInjector<CheckoutManager> {
    private final Provider<BookingService> restaurantApi;
    private final Provider<UserService2> userService;
    private final Provider<UserService> locationService;
    private final Provider<OrderCache> orderCache;
    private final Provider<PindanCartRestorer> pindanManager;
    private final Provider<CartService> cartService;
    private final Provider<ServerCartService> cartApi;

    /**
     * Providers are checked only by assert statements, which run only when assertions are enabled;
     * otherwise a null provider is stored and fails later in injectFields.
     */
    public CheckoutInjector(Provider<BookingService> restaurantApi, Provider<UserService2> userService, Provider<UserService> locationService, Provider<OrderCache> orderCache, Provider<PindanCartRestorer> pindanManager, Provider<CartService> cartService, Provider<ServerCartService> cartApi) {
        assert restaurantApi != null;
        this.restaurantApi = restaurantApi;
        assert userService != null;
        this.userService = userService;
        assert locationService != null;
        this.locationService = locationService;
        assert orderCache != null;
        this.orderCache = orderCache;
        assert pindanManager != null;
        this.pindanManager = pindanManager;
        assert cartService != null;
        this.cartService = cartService;
        assert cartApi != null;
        this.cartApi = cartApi;
    }

    @Override
    public void injectMembers(CheckoutManager instance) {
        injectFields(instance);
    }

    /**
     * A null target is rejected before any provider is touched. Fields are then assigned in
     * declaration order, so if one provider throws, every field after it stays unassigned.
     */
    public void injectFields(CheckoutManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.restaurantApi = restaurantApi.get();
        instance.userService = userService.get();
        instance.locationService = locationService.get();
        instance.orderCache = orderCache.get();
        instance.pindanManager = pindanManager.get();
        instance.cartService = cartService.get();
        instance.cartApi = cartApi.get();
    }

    public static MembersInjector<CheckoutManager> create(Provider<BookingService> restaurantApi, Provider<UserService2> userService, Provider<UserService> locationService, Provider<OrderCache> orderCache, Provider<PindanCartRestorer> pindanManager, Provider<CartService> cartService, Provider<ServerCartService> cartApi) {
        return new CheckoutInjector(restaurantApi, userService, locationService, orderCache, pindanManager, cartService, cartApi);
    }
}
