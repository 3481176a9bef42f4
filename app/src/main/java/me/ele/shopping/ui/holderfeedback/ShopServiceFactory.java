/*
 * Dagger Factory that returns ShopDataService by calling FeedbackModule.provideShopService on each
 * get, so each get repeats the registry lookup. create wraps a module in a new factory.
 */
package me.ele.shopping.ui.holderfeedback;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopServiceFactory implements Factory<ShopDataService> {
    private final FeedbackModule module;

    @Override
    public ShopDataService get() {
        return createShopService();
    }

    public ShopServiceFactory(FeedbackModule module) {
        // The assert checks only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public ShopDataService createShopService() {
        return module.provideShopService();
    }

    public static Factory<ShopDataService> create(FeedbackModule module) {
        return new ShopServiceFactory(module);
    }
}
