package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.UserService;

/**
 * Dagger factory for UserService. It keeps no instance of its own, so each get() calls
 * ShoppingModule.provideUserService() again.
 */
public final class ProvideUserServiceFactory implements Factory<UserService> {
    private final ShoppingModule module;

    public ProvideUserServiceFactory(ShoppingModule module) {
        // This assert runs only when assertions are enabled. Without them a null module is stored
        // and fails later, in create().
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return create();
    }

    public UserService create() {
        return this.module.provideUserService();
    }

    public static Factory<UserService> create(ShoppingModule module) {
        return new ProvideUserServiceFactory(module);
    }
}
