/*
 * Dagger factory that supplies `OrderActionService` from a `PayModule`. Every `get()` forwards to
 * the module's `provideOrderActionService`, so each call performs a fresh registry lookup.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.internal.Factory;

import me.ele.OrderActionService;

public final class ProvideOrderActionServiceFactory implements Factory<OrderActionService> {
    private final PayModule module;

    @Override
    public OrderActionService get() {
        return provideOrderActionService();
    }

    public ProvideOrderActionServiceFactory(PayModule module) {
        // Only enforced when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public OrderActionService provideOrderActionService() {
        return module.provideOrderActionService();
    }

    public static Factory<OrderActionService> create(PayModule module) {
        return new ProvideOrderActionServiceFactory(module);
    }
}
