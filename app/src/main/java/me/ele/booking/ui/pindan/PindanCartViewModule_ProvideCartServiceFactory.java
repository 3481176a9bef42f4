/*
 * Factory that forwards each get call to PindanCartViewModule.provideCartService and returns the
 * UserService it yields without caching it. The constructor's assert guards against a null module
 * only with assertions enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.UserService;

public final class PindanCartViewModule_ProvideCartServiceFactory implements Factory<UserService> {
    private final PindanCartViewModule module;

    public PindanCartViewModule_ProvideCartServiceFactory(PindanCartViewModule module) {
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

    public static Factory<UserService> create(PindanCartViewModule module) {
        return new PindanCartViewModule_ProvideCartServiceFactory(module);
    }
}
