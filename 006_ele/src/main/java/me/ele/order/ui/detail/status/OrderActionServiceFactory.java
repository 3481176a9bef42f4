/*
 * Provider for OrderActionService that forwards each get() to the CountDownPayOrderModule's
 * providePayService without caching, so every call asks the module again.
 */
package me.ele.order.ui.detail.status;

import dagger.internal.Factory;

import me.ele.OrderActionService;

public final class OrderActionServiceFactory implements Factory<OrderActionService> {
    private final CountDownPayOrderModule module;

    public OrderActionServiceFactory(CountDownPayOrderModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderActionService get() {
        return provideOrderActionService();
    }

    /**
     * get() returns exactly what this method returns, which is whatever the module returns.
     */
    public OrderActionService provideOrderActionService() {
        return module.providePayService();
    }

    public static Factory<OrderActionService> create(CountDownPayOrderModule module) {
        return new OrderActionServiceFactory(module);
    }
}
