/*
 * Sets the orderApi field of an IMOrderInfoProvider from a Provider<ImTokenApi>. injectMembers and
 * injectOrderApi do the same work, and create is a static shorthand for the constructor.
 */
package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.api.ImTokenApi;

public final class OrderApiMembersInjector implements MembersInjector<IMOrderInfoProvider> {
    private final Provider<ImTokenApi> orderApiProvider;

    public OrderApiMembersInjector(Provider<ImTokenApi> orderApiProvider) {
        // Checked only when assertions are enabled; otherwise a null provider surfaces at the
        // first injection.
        assert orderApiProvider != null;
        this.orderApiProvider = orderApiProvider;
    }

    public void injectOrderApi(IMOrderInfoProvider instance) {
        // A null target fails with a descriptive message instead of a bare NPE from the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on each injection, so whether instances share one ImTokenApi
            // depends on that provider.
            instance.orderApi = orderApiProvider.get();
        }
    }

    @Override
    public void injectMembers(IMOrderInfoProvider target) {
        injectOrderApi(target);
    }

    public static MembersInjector<IMOrderInfoProvider> create(Provider<ImTokenApi> orderApiProvider) {
        return new OrderApiMembersInjector(orderApiProvider);
    }
}
