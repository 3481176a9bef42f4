/*
 * Dagger factory for OrderBizApi bound to one ImOrderStatusModule. Each get() calls the module's
 * provideOrderService again, so the remote-service lookup is repeated on every call.
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ImOrderStatusModuleProvideOrderServiceFactory implements Factory<OrderBizApi> {
    private final ImOrderStatusModule module;

    public ImOrderStatusModuleProvideOrderServiceFactory(ImOrderStatusModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderBizApi get() {
        return provideOrderService();
    }

    public OrderBizApi provideOrderService() {
        return module.provideOrderService();
    }

    public static Factory<OrderBizApi> create(ImOrderStatusModule module) {
        return new ImOrderStatusModuleProvideOrderServiceFactory(module);
    }
}
