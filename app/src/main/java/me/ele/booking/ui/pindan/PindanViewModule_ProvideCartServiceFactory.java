/*
 * Factory that forwards each get call to PindanViewModule.provideCartService, returning the
 * UserService from the application manager. Nothing is cached. The constructor's assert catches a
 * null module only with assertions enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.UserService;

public final class PindanViewModule_ProvideCartServiceFactory implements Factory<UserService> {
    private final PindanViewModule module;

    public PindanViewModule_ProvideCartServiceFactory(PindanViewModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideCartService();
    }

    public UserService provideCartService() {
        return this.module.provideCartService();
    }

    public static Factory<UserService> create(PindanViewModule module) {
        return new PindanViewModule_ProvideCartServiceFactory(module);
    }
}
