/*
 * Dagger factory that supplies UserService by passing each get call to
 * InvoiceViewModule.provideService. It caches nothing, so every call goes back to the module.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ProvideServiceFactory implements Factory<UserService> {
    private final InvoiceViewModule module;

    public ProvideServiceFactory(InvoiceViewModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provide();
    }

    public UserService provide() {
        return module.provideService();
    }

    public static Factory<UserService> create(InvoiceViewModule module) {
        return new ProvideServiceFactory(module);
    }
}
