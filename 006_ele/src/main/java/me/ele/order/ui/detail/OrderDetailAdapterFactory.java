/*
 * Supplies OrderActionAdapter to the order-detail graph by asking the module on every get(). The
 * module fetches it through the locator's getService, so nothing is cached at this level.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.order.ui.detail.adapter.OrderActionAdapter;

public final class OrderDetailAdapterFactory implements Factory<OrderActionAdapter> {
    private final OrderDetailModule module;

    @Override
    public OrderActionAdapter get() {
        return this.provideValue();
    }

    public OrderDetailAdapterFactory(OrderDetailModule module) {
        // Only enforced with assertions enabled; otherwise a null module surfaces on the first
        // get().
        assert module != null;

        this.module = module;
    }

    public OrderActionAdapter provideValue() {
        return this.module.provideOrderActionAdapter();
    }

    public static Factory<OrderActionAdapter> create(OrderDetailModule module) {
        return new OrderDetailAdapterFactory(module);
    }
}
