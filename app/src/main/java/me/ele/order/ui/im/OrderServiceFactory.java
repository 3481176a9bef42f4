/*
 * A Dagger Factory that supplies OrderBizApi by sending each get() to
 * IMManagerModule.provideOrderService, with nothing cached here.
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderServiceFactory implements Factory<OrderBizApi> {
    private final IMManagerModule component;

    @Override
    public OrderBizApi get() {
        return provideOrder();
    }

    public OrderServiceFactory(IMManagerModule component) {
        // This check only runs when assertions are enabled; otherwise a null component fails at
        // the first get().
        assert component != null;
        this.component = component;
    }

    public OrderBizApi provideOrder() {
        return this.component.provideOrderService();
    }

    public static Factory<OrderBizApi> create(IMManagerModule component) {
        return new OrderServiceFactory(component);
    }
}
