/*
 * Dagger Factory for OrderBizApi that hands each get() call to OrdersModule.provideOrderBiz and
 * caches nothing, so each call repeats the registry lookup; its null check needs assertions
 * enabled.
 */
package me.ele.order.ui.home;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrdersServiceFactory implements Factory<OrderBizApi> {
    private final OrdersModule module;

    public OrderBizApi get() {
        return provideOrderBiz();
    }


    public OrdersServiceFactory(OrdersModule module) {
        assert module != null;
        this.module = module;
    }

    public OrderBizApi provideOrderBiz() {
        return module.provideOrderBiz();
    }

    public static Factory<OrderBizApi> create(OrdersModule module) {
        return new OrdersServiceFactory(module);
    }
}
