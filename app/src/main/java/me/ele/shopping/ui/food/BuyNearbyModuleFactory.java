/*
 * Dagger factory for ShopDataService that forwards each get() to
 * BuyNearbyModule.provideShopService and keeps no instance of its own, so every request reaches
 * the module again.
 */
package me.ele.shopping.ui.food;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class BuyNearbyModuleFactory implements Factory<ShopDataService> {
    private final BuyNearbyModule module;

    public BuyNearbyModuleFactory(BuyNearbyModule module) {
        // Java assertions run only when enabled, so a null module can otherwise pass here and fail
        // with NullPointerException at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideShopService();
    }

    public ShopDataService provideShopService() {
        return module.provideShopService();
    }

    public static Factory<ShopDataService> create(BuyNearbyModule module) {
        return new BuyNearbyModuleFactory(module);
    }

}
