/*
 * Returns the ShopDataService held in the FragmentModule's locator registry, asking the module
 * again on each get() call instead of keeping its own copy.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopServiceFactory implements Factory<ShopDataService> {
    private final FragmentModule module;

    @Override
    public ShopDataService get() {
        return getShopService();
    }

    public ShopServiceFactory(FragmentModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Whatever the registry returns for ShopDataService is passed through unchanged.
     */
    public ShopDataService getShopService() {
        return this.module.provideShopService();
    }

    public static Factory<ShopDataService> create(FragmentModule module) {
        return new ShopServiceFactory(module);
    }
}
