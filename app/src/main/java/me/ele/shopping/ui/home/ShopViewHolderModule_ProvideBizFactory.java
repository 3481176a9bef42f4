/*
 * Factory<ShopDataService> over ShopViewHolderModule: get() calls provide(), which calls
 * module.provideBiz() on each request, so every injection repeats the locator lookup.
 */
package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopViewHolderModule_ProvideBizFactory implements Factory<ShopDataService> {
    private final ShopViewHolderModule module;

    @Override
    public ShopDataService get() {
        return provide();
    }

    public ShopViewHolderModule_ProvideBizFactory(ShopViewHolderModule module) {
        assert module != null;
        this.module = module;
    }

    public ShopDataService provide() {
        return module.provideBiz();
    }

    /**
     * Static entry point that returns a new factory typed only as the Factory interface.
     */
    public static Factory<ShopDataService> create(ShopViewHolderModule module) {
        return new ShopViewHolderModule_ProvideBizFactory(module);
    }
}
