/*
 * Dagger factory that answers each get() with ImModule.provideSession(), typed as UserService,
 * without caching the result. The module is fixed at construction, and create() is the static way
 * to obtain an instance.
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ImModuleProvideFactory implements Factory<UserService> {
    private final ImModule module;

    public ImModuleProvideFactory(ImModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provide();
    }

    public UserService provide() {
        return module.provideSession();
    }

    public static Factory<UserService> create(ImModule module) {
        return new ImModuleProvideFactory(module);
    }
}
