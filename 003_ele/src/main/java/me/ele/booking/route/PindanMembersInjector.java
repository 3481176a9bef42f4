/*
 * Sets the three injected service fields of a PindanRoute from three providers supplied at
 * construction. The static create method is the entry point the component uses. injectMembers and
 * injectFields do the same work, and every call pulls a new value from each provider rather than
 * reusing earlier ones.
 */
package me.ele.booking.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.booking.ui.pindan.PindanManager;

public final class PindanMembersInjector implements MembersInjector<PindanRoute> {
    private final Provider<CartService> cartServiceProvider;
    private final Provider<PindanManager> pindanManagerProvider;
    private final Provider<me.ele.booking.biz.biz.CartService> bizServiceProvider;

    public PindanMembersInjector(Provider<CartService> cartServiceProvider, Provider<PindanManager> pindanManagerProvider, Provider<me.ele.booking.biz.biz.CartService> bizServiceProvider) {
        assert cartServiceProvider != null;
        this.cartServiceProvider = cartServiceProvider;
        assert pindanManagerProvider != null;
        this.pindanManagerProvider = pindanManagerProvider;
        assert bizServiceProvider != null;
        this.bizServiceProvider = bizServiceProvider;
    }

    @Override
    public void injectMembers(PindanRoute instance) {
        injectFields(instance);
    }

    public void injectFields(PindanRoute instance) {
        // A null route fails fast with a message, before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned directly, which works because they are protected and this class
        // shares the route's package.
        instance.cartService = cartServiceProvider.get();
        instance.pindanManager = pindanManagerProvider.get();
        instance.bizService = bizServiceProvider.get();
    }

    public static MembersInjector<PindanRoute> create(Provider<CartService> cartServiceProvider, Provider<PindanManager> pindanManagerProvider, Provider<me.ele.booking.biz.biz.CartService> bizServiceProvider) {
        return new PindanMembersInjector(cartServiceProvider, pindanManagerProvider, bizServiceProvider);
    }
}
