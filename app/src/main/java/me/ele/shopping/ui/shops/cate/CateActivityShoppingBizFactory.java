/*
 * Supplies ShopDataService by forwarding each get() to CateActivityModule.provideShoppingBiz,
 * without caching or an Activity dependency.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class CateActivityShoppingBizFactory implements Factory<ShopDataService> {

    private final CateActivityModule module;

    public CateActivityShoppingBizFactory(CateActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideShoppingBiz();
    }

    public ShopDataService provideShoppingBiz() {
        // Each call goes back to the module, so any reuse of the instance depends on the module,
        // not on this factory.
        return module.provideShoppingBiz();
    }

    public static Factory<ShopDataService> create(CateActivityModule module) {
        return new CateActivityShoppingBizFactory(module);
    }
}
