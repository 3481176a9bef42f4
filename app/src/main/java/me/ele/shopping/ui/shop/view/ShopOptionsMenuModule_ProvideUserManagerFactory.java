/*
 * Dagger Factory that provides UserService through ShopOptionsMenuModule.provideUserManager; get
 * forwards to that method, so the module's service lookup runs on each call and this class holds
 * no state beyond the module.
 */
package me.ele.shopping.ui.shop.view;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ShopOptionsMenuModule_ProvideUserManagerFactory implements Factory<UserService> {

    private final ShopOptionsMenuModule module;

    @Override
    public UserService get() {
        return provideUserManager();
    }

    public ShopOptionsMenuModule_ProvideUserManagerFactory(ShopOptionsMenuModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService provideUserManager() {
        return module.provideUserManager();
    }

    public static Factory<UserService> create(ShopOptionsMenuModule module) {
        return new ShopOptionsMenuModule_ProvideUserManagerFactory(module);
    }
}
