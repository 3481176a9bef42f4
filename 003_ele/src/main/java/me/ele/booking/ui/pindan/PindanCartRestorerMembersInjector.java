/*
 * Fills the three injected fields of a PindanCartRestorer from the providers given at
 * construction: the cart, the PindanBiz and the CartService. Each injectMembers call asks every
 * provider for a value again, so whether instances are shared depends on the providers.
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.booking.biz.biz.PindanBiz;

public final class PindanCartRestorerMembersInjector implements MembersInjector<PindanCartRestorer> {
    private final Provider<PindanManager> cartProvider;
    private final Provider<PindanBiz> bizServiceProvider;
    private final Provider<CartService> cartStoreProvider;

    public PindanCartRestorerMembersInjector(Provider<PindanManager> cartProvider, Provider<PindanBiz> bizServiceProvider, Provider<CartService> cartStoreProvider) {
        // These null checks are asserts and run only when assertions are enabled.
        assert cartProvider != null;
        this.cartProvider = cartProvider;
        assert bizServiceProvider != null;
        this.bizServiceProvider = bizServiceProvider;
        assert cartStoreProvider != null;
        this.cartStoreProvider = cartStoreProvider;
    }

    @Override
    public void injectMembers(PindanCartRestorer instance) {
        // A null target fails at once with NullPointerException instead of at the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.pindanCart = cartProvider.get();
        instance.bizService = bizServiceProvider.get();
        instance.cartStore = cartStoreProvider.get();
    }

    public static MembersInjector<PindanCartRestorer> create(Provider<PindanManager> cartProvider, Provider<PindanBiz> bizServiceProvider, Provider<CartService> cartStoreProvider) {
        return new PindanCartRestorerMembersInjector(cartProvider, bizServiceProvider, cartStoreProvider);
    }
}
