/*
 * Dagger factory that calls OrderConfirmViewModule.provideUserService2 on every get(), so each
 * call repeats the module's obtain request and caches nothing.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ProvideUserService2Factory implements Factory<UserService2> {
    private final OrderConfirmViewModule module;
    
    public ProvideUserService2Factory(OrderConfirmViewModule module) {
        assert module != null;
        this.module = module;
    }
    
    @Override
    public UserService2 get() {
        return provideUserService2();
    }
    
    public UserService2 provideUserService2() {
        return module.provideUserService2();
    }
    
    /**
     * DaggerOrderConfirmViewComponent calls this to build its UserService2 provider.
     */
    public static Factory<UserService2> create(OrderConfirmViewModule module) {
        return new ProvideUserService2Factory(module);
    }
}
