/*
 * Dagger factory for ShopDataService whose get() delegates to ChoiceShopMenuModule.provideBiz on
 * every call, so nothing is cached here.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ChoiceShopMenuBizFactory implements Factory<ShopDataService> {
    private final ChoiceShopMenuModule module;

    public ChoiceShopMenuBizFactory(ChoiceShopMenuModule module) {
        // The assert only runs when assertions are enabled; otherwise a null module fails later,
        // in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return module.provideBiz();
    }

    public static Factory<ShopDataService> create(ChoiceShopMenuModule module) {
        return new ChoiceShopMenuBizFactory(module);
    }
}
