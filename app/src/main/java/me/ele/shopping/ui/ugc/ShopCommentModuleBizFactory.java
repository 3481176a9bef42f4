/*
 * Wraps a module as a Dagger Factory for the shop data service: create builds the factory, and
 * each get call delegates to the module, so every call does a fresh locator lookup.
 */
package me.ele.shopping.ui.ugc;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopCommentModuleBizFactory implements Factory<ShopDataService> {
    private final ShopCommentModule module;

    public ShopCommentModuleBizFactory(ShopCommentModule module) {
        // The assert only runs when Java assertions are enabled; otherwise a null module surfaces
        // at the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideBizService();
    }

    public ShopDataService provideBizService() {
        return module.provideBizService();
    }

    public static Factory<ShopDataService> create(ShopCommentModule module) {
        return new ShopCommentModuleBizFactory(module);
    }
}
