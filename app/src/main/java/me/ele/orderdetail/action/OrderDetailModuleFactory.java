/*
 * Dagger factory supplying OrderApi by passing each get() call to the held OrderDetailModule's
 * provideOrderService, with no caching in this class.
 */
package me.ele.orderdetail.action;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderDetailModuleFactory implements Factory<OrderApi> {

    private final OrderDetailModule module;

    public static Factory<OrderApi> create(OrderDetailModule module) {
        return new OrderDetailModuleFactory(module);
    }

    @Override
    public OrderApi get() {
        return provideOrderService();
    }

    public OrderDetailModuleFactory(OrderDetailModule module) {
        // The null check runs only when the JVM has assertions enabled.
        assert module != null;
        this.module = module;
    }

    public OrderApi provideOrderService() {
        return module.provideOrderService();
    }
}
