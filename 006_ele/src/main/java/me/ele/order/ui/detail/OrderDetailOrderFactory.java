/*
 * Supplies OrderBizApi to the order-detail graph: each get() calls provideValue(), which asks the
 * module, which in turn queries the locator's service registry on every call.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderDetailOrderFactory implements Factory<OrderBizApi> {
    private final OrderDetailModule module;

    @Override
    public OrderBizApi get() {
        return this.provideValue();
    }

    public OrderDetailOrderFactory(OrderDetailModule module) {
        // A null module passes silently when assertions are off and fails at the first get().
        assert module != null;

        this.module = module;
    }

    public OrderBizApi provideValue() {
        return this.module.provideOrderBizApi();
    }

    public static Factory<OrderBizApi> create(OrderDetailModule module) {
        return new OrderDetailOrderFactory(module);
    }
}
