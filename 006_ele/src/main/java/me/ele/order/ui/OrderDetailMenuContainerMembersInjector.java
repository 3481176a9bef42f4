/*
 * Injects an OrderDetailMenuContainer by running the parent injector first and then setting its
 * orderService field from the provider.
 */
package me.ele.order.ui;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class OrderDetailMenuContainerMembersInjector implements MembersInjector<me.ele.order.ui.OrderDetailMenuContainer> {
    private final MembersInjector<LinearLayout> parentInjector;
    private final Provider<OrderBizApi> orderServiceProvider;

    public OrderDetailMenuContainerMembersInjector(MembersInjector<LinearLayout> parentInjector, Provider<OrderBizApi> orderServiceProvider) {
        // These asserts only run when assertions are enabled, so a null argument may otherwise
        // surface later inside injectMembers.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;
    }

    @Override
    public void injectMembers(OrderDetailMenuContainer instance) {

        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent runs first so LinearLayout-level members are handled before this class's own
        // field. A fresh provider get() is made on every injection.
        parentInjector.injectMembers(instance);
        instance.orderService = orderServiceProvider.get();
    }

    public static MembersInjector<me.ele.order.ui.OrderDetailMenuContainer> create(MembersInjector<LinearLayout> parentInjector, Provider<OrderBizApi> orderServiceProvider) {
        return new OrderDetailMenuContainerMembersInjector(parentInjector, orderServiceProvider);
    }

}
