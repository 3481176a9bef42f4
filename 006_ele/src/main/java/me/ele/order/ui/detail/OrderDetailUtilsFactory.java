/*
 * Supplies PendingCallbackHolder to the order-detail graph through the module's
 * providePendingCallbackHolder. That method uses the locator's getInstance. Each get() repeats the
 * call, with nothing cached in this factory.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.order.utils.PendingCallbackHolder;

public final class OrderDetailUtilsFactory implements Factory<PendingCallbackHolder> {
    private final OrderDetailModule module;

    @Override
    public PendingCallbackHolder get() {
        return this.provideValue();
    }

    public OrderDetailUtilsFactory(OrderDetailModule module) {
        // Checked only with assertions enabled; a null module otherwise fails at first get().
        assert module != null;

        this.module = module;
    }

    public PendingCallbackHolder provideValue() {
        return this.module.providePendingCallbackHolder();
    }

    public static Factory<PendingCallbackHolder> create(OrderDetailModule module) {
        return new OrderDetailUtilsFactory(module);
    }
}
