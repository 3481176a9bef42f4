/*
 * Supplies ShopDataService for dependency injection: get() and provideBiz() both forward to the
 * wrapped module's provideBizService(), and create() builds the factory around a given module.
 */
package me.ele.shopping.ui.shops.filter.view;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class BizServiceFactory implements Factory<ShopDataService> {
    private final FilterPopupLayoutModule module;

    public BizServiceFactory(FilterPopupLayoutModule module) {
        // With assertions enabled, a null module fails here instead of at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideBiz();
    }

    public ShopDataService provideBiz() {
        return this.module.provideBizService();
    }

    public static Factory<ShopDataService> create(FilterPopupLayoutModule module) {
        return new BizServiceFactory(module);
    }
}
