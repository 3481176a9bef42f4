/*
 * Wraps ShareActivityModule.provideShopService as a Factory; each get call returns whatever the
 * module fetches through its registry's getBiz lookup, with no caching here.
 */
package me.ele.shopping.ui.shop.share;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopServiceFactory implements Factory<ShopDataService> {

    private final ShareActivityModule module;

    @Override
    public ShopDataService get() {
        return provideShopService();
    }

    public ShopServiceFactory(ShareActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public ShopDataService provideShopService() {
        return module.provideShopService();
    }

    /**
     * Called from the component's initialize to build the shop data provider.
     */
    public static Factory<ShopDataService> create(ShareActivityModule module) {
        return new ShopServiceFactory(module);
    }

}
