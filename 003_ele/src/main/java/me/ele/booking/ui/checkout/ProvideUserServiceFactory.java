/*
 * Dagger factory that calls OrderConfirmViewModule.provideUserService on every get(), so each call
 * repeats the module's lookup and caches nothing.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ProvideUserServiceFactory implements Factory<UserService> {
    private final OrderConfirmViewModule module;
    
    public ProvideUserServiceFactory(OrderConfirmViewModule module) {
        assert module != null;
        this.module = module;
    }
    
    @Override
    public UserService get() {
        return provideUserService();
    }
    
    public UserService provideUserService() {
        return module.provideUserService();
    }
    
    /**
     * DaggerOrderConfirmViewComponent calls this to build its UserService provider.
     */
    public static Factory<UserService> create(OrderConfirmViewModule module) {
        return new ProvideUserServiceFactory(module);
    }
}
