/*
 * Dagger factory that supplies `UserService` from a `PayModule`. Each `get()` forwards to the
 * module's `provideUserService` and keeps no cached result.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ProvideCheckoutUserServiceFactory implements Factory<UserService> {
    private final PayModule module;

    @Override
    public UserService get() {
        return provideUserService();
    }

    public ProvideCheckoutUserServiceFactory(PayModule module) {
        // Only checked when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public UserService provideUserService() {
        return module.provideUserService();
    }

    public static Factory<UserService> create(PayModule module) {
        return new ProvideCheckoutUserServiceFactory(module);
    }
}
