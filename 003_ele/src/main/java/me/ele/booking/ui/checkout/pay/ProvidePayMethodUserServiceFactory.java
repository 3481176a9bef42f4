/*
 * Dagger factory that supplies `UserService` from a `PayMethodModule`, not from `PayModule`. Each
 * `get()` calls the module's `provideUserService` again.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ProvidePayMethodUserServiceFactory implements Factory<UserService> {
    private final PayMethodModule module;

    @Override
    public UserService get() {
        return provideUserService();
    }

    public ProvidePayMethodUserServiceFactory(PayMethodModule module) {
        // Only enforced when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public UserService provideUserService() {
        return module.provideUserService();
    }

    public static Factory<UserService> create(PayMethodModule module) {
        return new ProvidePayMethodUserServiceFactory(module);
    }
}
