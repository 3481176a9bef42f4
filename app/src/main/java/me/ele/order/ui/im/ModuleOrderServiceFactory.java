/*
 * A Dagger Factory that supplies OrderBizApi by sending each get() to
 * ImModule.provideOrderService, which repeats the registry lookup every time.
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ModuleOrderServiceFactory implements Factory<OrderBizApi> {
    private final ImModule module;

    @Override
    public OrderBizApi get() {
        return provideOrder();
    }

    public ModuleOrderServiceFactory(ImModule module) {
        // This check only runs when assertions are enabled; otherwise a null module fails later,
        // in provideOrder.
        assert module != null;
        this.module = module;
    }

    public OrderBizApi provideOrder() {
        return this.module.provideOrderService();
    }

    public static Factory<OrderBizApi> create(ImModule module) {
        return new ModuleOrderServiceFactory(module);
    }
}
