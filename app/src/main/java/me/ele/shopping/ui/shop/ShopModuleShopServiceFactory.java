/*
 * Adapts ShopModule.provideShopService to Dagger's Factory interface. Every get call delegates to
 * the module, and this class stores no result between calls.
 */
package me.ele.shopping.ui.shop;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopModuleShopServiceFactory implements Factory<ShopDataService> {
    private final ShopModule module;

    public ShopModuleShopServiceFactory(ShopModule module) {
        // The null check runs only with assertions enabled. Otherwise a null module fails on the
        // first get call.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideShopService();
    }

    public ShopDataService provideShopService() {
        return this.module.provideShopService();
    }

    public static Factory<ShopDataService> create(ShopModule module) {
        return new ShopModuleShopServiceFactory(module);
    }
}
