/*
 * Adapts RatingModule to Dagger's Factory interface, so that each get() call forwards to the
 * module's provideOrderService and returns whatever that method yields.
 */
package me.ele.order.ui.rate;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class RatingModule_ProvideOrderServiceFactory implements Factory<OrderBizApi> {
    private final RatingModule module;

    @Override
    public OrderBizApi get() {
        return provideOrderService();
    }

    public RatingModule_ProvideOrderServiceFactory(RatingModule module) {
        // This check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public OrderBizApi provideOrderService() {
        return module.provideOrderService();
    }

    /**
     * This static entry point does the same as calling the constructor directly.
     */
    public static Factory<OrderBizApi> create(RatingModule module) {
        return new RatingModule_ProvideOrderServiceFactory(module);
    }
}
