/*
 * Dagger Factory that supplies ShopDataService by delegating get() to SearchAppModule.provideBiz
 * on every call, without caching, so each request repeats the module's registry lookup.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class SearchModuleBizFactory implements Factory<ShopDataService> {
    private final SearchAppModule module;

    public SearchModuleBizFactory(SearchAppModule module) {
        // assert runs only when assertions are enabled; otherwise a null module passes here and
        // fails later, in provideBiz.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideBiz();
    }

    public static Factory<ShopDataService> create(SearchAppModule module) {
        return new SearchModuleBizFactory(module);
    }

    public ShopDataService provideBiz() {
        return module.provideBiz();
    }
}
