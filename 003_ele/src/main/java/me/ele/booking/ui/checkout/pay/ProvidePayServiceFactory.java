/*
 * Dagger factory that supplies `CheckoutManager` by calling the `PayMethodModule`'s
 * `providePayService` on every `get()`; nothing is cached.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class ProvidePayServiceFactory implements Factory<CheckoutManager> {
    private final PayMethodModule module;

    @Override
    public CheckoutManager get() {
        return providePayService();
    }

    public ProvidePayServiceFactory(PayMethodModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public CheckoutManager providePayService() {
        return module.providePayService();
    }

    public static Factory<CheckoutManager> create(PayMethodModule module) {
        return new ProvidePayServiceFactory(module);
    }
}
