/*
 * Dagger Factory that supplies ShopDataService by delegating get() to
 * SearchActivityModule2.provideDataService on every call, with no caching, so each request goes
 * back to the module.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopOutScopeBizFactory implements Factory<ShopDataService> {
    private final SearchActivityModule2 module;

    public ShopOutScopeBizFactory(SearchActivityModule2 module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideBiz();
    }

    public static Factory<ShopDataService> create(SearchActivityModule2 module) {
        return new ShopOutScopeBizFactory(module);
    }

    public ShopDataService provideBiz() {
        return module.provideDataService();
    }
}
