package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

/**
 * Dagger factory that hands out the banner module's shop data service; every get call asks the
 * module again, so nothing is cached here.
 */
public final class HomeBannerModuleShopServiceFactory implements Factory<ShopDataService> {

    private final HomeBannerModule module;

    public HomeBannerModuleShopServiceFactory(HomeBannerModule module) {
        // Checked only when Java assertions are on; otherwise a null module fails only at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return module.provideShopService();
    }

    /**
     * Static entry point for wiring code, the same as calling the constructor.
     */
    public static Factory<ShopDataService> create(HomeBannerModule module) {
        return new HomeBannerModuleShopServiceFactory(module);
    }
}
