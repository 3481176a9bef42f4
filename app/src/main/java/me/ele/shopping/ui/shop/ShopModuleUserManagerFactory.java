/*
 * Adapts ShopModule.provideUserManager to Dagger's Factory interface. Each get call goes to the
 * module, and nothing is cached here.
 */
package me.ele.shopping.ui.shop;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ShopModuleUserManagerFactory implements Factory<UserService> {
    private final ShopModule module;

    public ShopModuleUserManagerFactory(ShopModule module) {
        // The null check runs only with assertions enabled. Otherwise a null module fails on the
        // first get call.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideUserManager();
    }

    public UserService provideUserManager() {
        return this.module.provideUserManager();
    }

    public static Factory<UserService> create(ShopModule module) {
        return new ShopModuleUserManagerFactory(module);
    }
}
