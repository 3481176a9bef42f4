/*
 * Dagger factory that supplies an OrderApi by forwarding each get or provide call to
 * TradeResourceModule.provideOrderApi; it keeps only the module and holds no instance of its own.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderServiceFactory implements Factory<OrderApi> {

    private static final boolean $assertionsOff = !OrderServiceFactory.class.desiredAssertionStatus();
    private final TradeResourceModule module;

    public OrderServiceFactory(TradeResourceModule module) {
        // A null module is rejected here only with assertions enabled; otherwise it is stored, and
        // the first get then fails on the null module.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public OrderApi get() {
        return provide();
    }

    public OrderApi provide() {
        return module.provideOrderApi();
    }

    public static Factory<OrderApi> create(TradeResourceModule module) {
        return new OrderServiceFactory(module);
    }
}
