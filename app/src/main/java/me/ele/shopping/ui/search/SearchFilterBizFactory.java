/*
 * Dagger factory for ShopDataService bound to SearchFilterViewModule instead of the activity
 * module. get() delegates to provideBizService(), which looks the service up in a locator built
 * from the Application.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class SearchFilterBizFactory implements Factory<ShopDataService> {
    private final SearchFilterViewModule module;

    @Override
    public ShopDataService get() {
        return provide();
    }

    public SearchFilterBizFactory(SearchFilterViewModule module) {
        assert module != null;
        this.module = module;
    }

    public ShopDataService provide() {
        return module.provideBizService();
    }

    public static Factory<ShopDataService> create(SearchFilterViewModule module) {
        return new SearchFilterBizFactory(module);
    }
}
