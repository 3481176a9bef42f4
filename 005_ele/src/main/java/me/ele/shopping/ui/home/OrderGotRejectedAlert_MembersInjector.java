/*
 * Sets the injected dependency of an OrderGotRejectedAlert. injectMembers delegates to
 * injectFields, which first runs the parent DialogFragment injector and then assigns orderService
 * from the ShopDataService provider.
 */
package me.ele.shopping.ui.home;

import android.support.v4.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class OrderGotRejectedAlert_MembersInjector
        implements MembersInjector<OrderGotRejectedAlert> {
    private final MembersInjector<DialogFragment> parentInjector;
    private final Provider<ShopDataService> bizProvider;

    @Override
    public void injectMembers(OrderGotRejectedAlert instance) {
        injectFields(instance);
    }

    public OrderGotRejectedAlert_MembersInjector(
            MembersInjector<DialogFragment> parentInjector,
            Provider<ShopDataService> bizProvider) {
        // These asserts run only with assertions enabled; without them a null argument is stored
        // and fails on the first injection.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    public void injectFields(OrderGotRejectedAlert orderGotRejectedAlert) {
        // A null target throws before the parent injector or any provider is called.
        if (orderGotRejectedAlert == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent runs first, so the alert's own field is set after whatever the superclass
        // injector sets.
        parentInjector.injectMembers(orderGotRejectedAlert);
        // get() is called once per injection, so each alert receives whatever the provider returns
        // at that moment.
        orderGotRejectedAlert.orderService = bizProvider.get();
    }

    public static MembersInjector<OrderGotRejectedAlert> create(
            MembersInjector<DialogFragment> parentInjector,
            Provider<ShopDataService> bizProvider) {
        return new OrderGotRejectedAlert_MembersInjector(parentInjector, bizProvider);
    }
}
