/*
 * Dagger Factory that supplies ShopDataService by delegating get() to SearchWordsModule.provideBiz
 * on every call, without caching, so each request runs the module's registry lookup again.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class SearchWordsBizFactory implements Factory<ShopDataService> {
    private final SearchWordsModule module;

    public SearchWordsBizFactory(SearchWordsModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideBiz();
    }

    public static Factory<ShopDataService> create(SearchWordsModule module) {
        return new SearchWordsBizFactory(module);
    }

    public ShopDataService provideBiz() {
        return module.provideBiz();
    }
}
