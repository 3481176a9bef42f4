/*
 * Writes an OrderCache into the orderCache field of a CheckoutCacheNodeAction. The value is pulled
 * from the stored provider when injectMembers runs, not when this injector is built, so each
 * injection asks the provider again.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class CheckoutCacheNodeAction_MembersInjector implements MembersInjector<CheckoutCacheNodeAction> {
    private final Provider<OrderCache> orderCacheProvider;

    public CheckoutCacheNodeAction_MembersInjector(Provider<OrderCache> orderCacheProvider) {
        assert orderCacheProvider != null;
        this.orderCacheProvider = orderCacheProvider;
    }

    @Override
    public void injectMembers(CheckoutCacheNodeAction instance) {
        // A null target fails fast with a NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.orderCache = orderCacheProvider.get();
        }
    }

    public static MembersInjector<CheckoutCacheNodeAction> create(Provider<OrderCache> orderCacheProvider) {
        return new CheckoutCacheNodeAction_MembersInjector(orderCacheProvider);
    }
}
