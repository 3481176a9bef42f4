/*
 * Supplies the order service to dependency injection by forwarding each get call to the held
 * module's provideOrderService method, without caching the result.
 */
package me.ele.order.ui;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderServiceFactory implements Factory<OrderBizApi> {
    private final OrderDetailMenuContainerModule module;

    @Override
    public OrderBizApi get() {
        return provide();
    }

    public OrderServiceFactory(OrderDetailMenuContainerModule module) {
        // The assert runs only when JVM assertions are enabled; otherwise a null module is stored
        // and the first provide call throws NullPointerException.
        assert module != null;
        this.module = module;
    }

    public OrderBizApi provide() {
        return module.provideOrderService();
    }

    public static Factory<OrderBizApi> create(OrderDetailMenuContainerModule module) {
        return new OrderServiceFactory(module);
    }
}
