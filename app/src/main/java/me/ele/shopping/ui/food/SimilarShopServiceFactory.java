/*
 * Dagger factory that supplies ShopDataService by forwarding each get() to
 * SimilarShopModule.provideShopService, which reads it from the activity locator's scope.
 */
package me.ele.shopping.ui.food;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class SimilarShopServiceFactory implements Factory<ShopDataService> {
    private final SimilarShopModule module;

    public SimilarShopServiceFactory(SimilarShopModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideShopService();
    }

    public ShopDataService provideShopService() {
        // Nothing is cached here, so each call repeats the scope lookup.
        return module.provideShopService();
    }

    public static Factory<ShopDataService> create(SimilarShopModule module) {
        return new SimilarShopServiceFactory(module);
    }

}
