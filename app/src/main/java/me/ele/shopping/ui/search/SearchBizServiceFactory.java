/*
 * Dagger factory for ShopDataService. Both get() and provide() delegate to
 * SearchActivityModule.provideBizService(), which fetches the service from the module's registry
 * on each call, and create() is the static way to bind the module.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class SearchBizServiceFactory implements Factory<ShopDataService> {
    private final SearchActivityModule module;

    @Override
    public ShopDataService get() {
        return provide();
    }

    public SearchBizServiceFactory(SearchActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public ShopDataService provide() {
        return module.provideBizService();
    }

    public static Factory<ShopDataService> create(SearchActivityModule module) {
        return new SearchBizServiceFactory(module);
    }
}
