/*
 * Dagger factory that calls OrderConfirmViewModule.provideOrderCache on every get(), so each call
 * repeats the module's lookup and caches nothing.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class ProvideOrderCacheFactory implements Factory<OrderCache> {
    private final OrderConfirmViewModule module;
    
    public ProvideOrderCacheFactory(OrderConfirmViewModule module) {
        assert module != null;
        this.module = module;
    }
    
    @Override
    public OrderCache get() {
        return provideOrderCache();
    }
    
    public OrderCache provideOrderCache() {
        return module.provideOrderCache();
    }
    
    /**
     * DaggerOrderConfirmViewComponent calls this to build its OrderCache provider.
     */
    public static Factory<OrderCache> create(OrderConfirmViewModule module) {
        return new ProvideOrderCacheFactory(module);
    }
}
