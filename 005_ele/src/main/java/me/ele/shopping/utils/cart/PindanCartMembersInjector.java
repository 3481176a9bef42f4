/*
 * Sets PindanCartHelper's cartStore and pindanChecker fields from two providers on every
 * injectMembers call, with no parent step.
 */
package me.ele.shopping.utils.cart;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartConfig;
import me.ele.CartService;

public final class PindanCartMembersInjector implements MembersInjector<PindanCartHelper> {
    private final Provider<CartService> cartStoreProvider;
    private final Provider<CartConfig> pindanCheckerProvider;

    /**
     * Null providers are caught only by the asserts, and those run only when assertions are
     * enabled.
     */
    public PindanCartMembersInjector(
            Provider<CartService> cartStoreProvider,
            Provider<CartConfig> pindanCheckerProvider) {
        assert cartStoreProvider != null;
        this.cartStoreProvider = cartStoreProvider;
        assert pindanCheckerProvider != null;
        this.pindanCheckerProvider = pindanCheckerProvider;
    }

    @Override
    public void injectMembers(PindanCartHelper instance) {
        // A null target fails before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.cartStore = cartStoreProvider.get();
        instance.pindanChecker = pindanCheckerProvider.get();
    }

    public static MembersInjector<PindanCartHelper> create(
            Provider<CartService> cartStoreProvider,
            Provider<CartConfig> pindanCheckerProvider) {
        return new PindanCartMembersInjector(cartStoreProvider, pindanCheckerProvider);
    }
}
