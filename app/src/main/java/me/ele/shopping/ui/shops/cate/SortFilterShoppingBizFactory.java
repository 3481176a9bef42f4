/*
 * Supplies ShopDataService by forwarding each get() to SortFilterModule.provideShoppingBiz,
 * holding nothing but the module.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class SortFilterShoppingBizFactory implements Factory<ShopDataService> {

    private final SortFilterModule module;

    public SortFilterShoppingBizFactory(SortFilterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideShoppingBiz();
    }

    public ShopDataService provideShoppingBiz() {
        // Each request reaches the module again, so the registry lookup is repeated every time.
        return module.provideShoppingBiz();
    }

    public static Factory<ShopDataService> create(SortFilterModule module) {
        return new SortFilterShoppingBizFactory(module);
    }
}
