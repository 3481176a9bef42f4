/*
 * Wraps the module's provideOrderCache method as a Dagger Factory, so the component can hand an
 * OrderCache provider to the members injector.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class CheckoutCacheNodeAction_DaggerModule_ProvideOrderCacheFactory
        implements Factory<OrderCache> {
    private final CheckoutCacheNodeAction_DaggerModule module;

    public CheckoutCacheNodeAction_DaggerModule_ProvideOrderCacheFactory(CheckoutCacheNodeAction_DaggerModule module) {
        // This check runs only when assertions are enabled; otherwise a null module surfaces later
        // as a NullPointerException in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderCache get() {
        // No caching here: each get() calls the module again.
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(CheckoutCacheNodeAction_DaggerModule module) {
        return new CheckoutCacheNodeAction_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
