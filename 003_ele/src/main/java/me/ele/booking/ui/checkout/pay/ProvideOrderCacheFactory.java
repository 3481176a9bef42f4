/*
 * Dagger factory that supplies `OrderCache` from a `PayMethodModule`. Each `get()` forwards to the
 * module's `provideOrderCache`, so no value is kept between calls.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class ProvideOrderCacheFactory implements Factory<OrderCache> {
    private final PayMethodModule module;

    @Override
    public OrderCache get() {
        return provideOrderCache();
    }

    public ProvideOrderCacheFactory(PayMethodModule module) {
        // Only checked when assertions are on.
        assert module != null;
        this.module = module;
    }

    public OrderCache provideOrderCache() {
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(PayMethodModule module) {
        return new ProvideOrderCacheFactory(module);
    }
}
