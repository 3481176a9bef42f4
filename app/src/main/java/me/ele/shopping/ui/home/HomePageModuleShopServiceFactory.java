package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

/**
 * Dagger factory for the home page's shop data service; each get call goes through the module,
 * which asks the registry to create one.
 */
public final class HomePageModuleShopServiceFactory implements Factory<ShopDataService> {
    private final HomePageModule module;

    public HomePageModuleShopServiceFactory(HomePageModule module) {
        // Only enforced with Java assertions on; otherwise a null module surfaces at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return module.provideShopService();
    }

    public static Factory<ShopDataService> create(HomePageModule module) {
        return new HomePageModuleShopServiceFactory(module);
    }
}
