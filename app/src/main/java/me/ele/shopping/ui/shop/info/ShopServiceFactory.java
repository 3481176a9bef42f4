/*
 * Supplies ShopDataService to Dagger by calling ShopInfoActivityModule.provideShopService on each
 * get(), which repeats the registry find every time.
 */
package me.ele.shopping.ui.shop.info;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopServiceFactory implements Factory<ShopDataService> {
    private final ShopInfoActivityModule module;

    public ShopServiceFactory(ShopInfoActivityModule module) {
        // A null module passes this check when assertions are disabled and fails only at the first
        // get().
        assert module != null;
        this.module = module;
    }

    public ShopDataService getShopService() {
        return module.provideShopService();
    }

    @Override
    public ShopDataService get() {
        return getShopService();
    }

    public static Factory<ShopDataService> create(ShopInfoActivityModule module) {
        return new ShopServiceFactory(module);
    }
}
