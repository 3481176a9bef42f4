/*
 * Sets CartTracker's cartStore and trackConfig fields from two providers, after the parent
 * injector has handled the InterceptListener part. The providers are asked on every injectMembers
 * call, so each injected tracker gets the result of its own lookup.
 */
package me.ele.shopping.utils.cart;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.UserService;
import me.ele.cart.view.LocalCartView;

public final class CartTrackerMembersInjector implements MembersInjector<CartTracker> {
    private final MembersInjector<LocalCartView.InterceptListener> parentInjector;
    private final Provider<CartService> cartStoreProvider;
    private final Provider<UserService> cartFlagsProvider;

    /**
     * Null arguments are caught only by the asserts, and those run only when assertions are
     * enabled.
     */
    public CartTrackerMembersInjector(
            MembersInjector<LocalCartView.InterceptListener> parentInjector,
            Provider<CartService> cartStoreProvider,
            Provider<UserService> cartFlagsProvider) {
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert cartStoreProvider != null;
        this.cartStoreProvider = cartStoreProvider;
        assert cartFlagsProvider != null;
        this.cartFlagsProvider = cartFlagsProvider;
    }

    @Override
    public void injectMembers(CartTracker instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent runs first and the subclass fields are set afterwards; with the no-op parent
        // that the component passes, the parent step does nothing.
        parentInjector.injectMembers(instance);
        instance.cartStore = cartStoreProvider.get();
        instance.trackConfig = cartFlagsProvider.get();
    }

    public static MembersInjector<CartTracker> create(
            MembersInjector<LocalCartView.InterceptListener> parentInjector,
            Provider<CartService> cartStoreProvider,
            Provider<UserService> cartFlagsProvider) {
        return new CartTrackerMembersInjector(parentInjector, cartStoreProvider, cartFlagsProvider);
    }
}
