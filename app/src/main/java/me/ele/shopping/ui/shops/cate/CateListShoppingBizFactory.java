/*
 * Supplies ShopDataService for the category list by forwarding each get() to
 * CateListModule.provideShoppingBiz, which resolves it through the registry.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class CateListShoppingBizFactory implements Factory<ShopDataService> {

    private final CateListModule module;

    public CateListShoppingBizFactory(CateListModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideShoppingBiz();
    }

    public ShopDataService provideShoppingBiz() {
        // This binding uses CateListModule, separate from the same-typed binding built from
        // CateActivityModule.
        return module.provideShoppingBiz();
    }

    public static Factory<ShopDataService> create(CateListModule module) {
        return new CateListShoppingBizFactory(module);
    }
}
