/*
 * Dagger factory that provides the OrderCache by calling RemarksModule.provideOrderCache on each
 * get. It keeps no instance of its own, so every request is answered by the module.
 */
package me.ele.booking.ui.checkout.note;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class OrderCacheFactory implements Factory<OrderCache> {
    private final RemarksModule module;

    @Override
    public OrderCache get() {
        return provideOrderCache();
    }

    public OrderCacheFactory(RemarksModule module) {
        assert module != null;
        this.module = module;
    }

    public OrderCache provideOrderCache() {
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(RemarksModule module) {
        return new OrderCacheFactory(module);
    }
}
