/*
 * Dagger factory that calls OrderConfirmViewModule.provideCartService on every get(), so each call
 * repeats the module's lookup and caches nothing.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.CartService;

public final class ProvideCartServiceFactory implements Factory<CartService> {
    private final OrderConfirmViewModule module;
    
    public ProvideCartServiceFactory(OrderConfirmViewModule module) {
        assert module != null;
        this.module = module;
    }
    
    @Override
    public CartService get() {
        return provideCartService();
    }
    
    public CartService provideCartService() {
        return module.provideCartService();
    }
    
    /**
     * DaggerOrderConfirmViewComponent calls this to build its CartService provider.
     */
    public static Factory<CartService> create(OrderConfirmViewModule module) {
        return new ProvideCartServiceFactory(module);
    }
}
