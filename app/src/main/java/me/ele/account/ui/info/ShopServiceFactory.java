/*
 * Dagger factory whose product is an address ConfigStore taken from the module's
 * provideSessionService(). The factory and method names speak of a shop service, but the bound
 * type is ConfigStore.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class ShopServiceFactory implements Factory<ConfigStore> {
    private final AccountInfoModule module;

    public ShopServiceFactory(AccountInfoModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ConfigStore get() {
        return provideShopService();
    }

    public ConfigStore provideShopService() {
        // The value comes from the module's session provider, not from a method named for shops.
        return module.provideSessionService();
    }

    public static Factory<ConfigStore> create(AccountInfoModule module) {
        return new ShopServiceFactory(module);
    }
}
