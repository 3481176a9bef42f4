/*
 * Adapts CheckoutModule.provideOrderCache to Dagger's Factory interface; each get call is
 * forwarded to the module, with nothing cached.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

public final class OrderCacheFactory implements Factory<OrderCache> {
    private final CheckoutModule module;

    public OrderCacheFactory(CheckoutModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderCache get() {
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(CheckoutModule module) {
        return new OrderCacheFactory(module);
    }
}
