/*
 * Provider for OrderBizApi that forwards every get() to RebuyButtonModule.provideOrderBiz without
 * caching, so each call repeats the module's service lookup.
 */
package me.ele.order.ui.detail.status;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderBizFactory implements Factory<OrderBizApi> {
    private final RebuyButtonModule module;

    public OrderBizFactory(RebuyButtonModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderBizApi get() {
        return provideOrderBiz();
    }

    public OrderBizApi provideOrderBiz() {
        return module.provideOrderBiz();
    }

    /**
     * Called by the rebuy component's initialize, once per component.
     */
    public static Factory<OrderBizApi> create(RebuyButtonModule module) {
        return new OrderBizFactory(module);
    }
}
