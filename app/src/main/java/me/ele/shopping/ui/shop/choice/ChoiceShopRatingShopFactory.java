/*
 * Dagger factory for the ShopDataService binding: every get() goes through provide() to
 * ChoiceShopRatingModule.provideShopBiz(), which fetches it from the registry; the null check runs
 * only with assertions enabled.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ChoiceShopRatingShopFactory implements Factory<ShopDataService> {
    private final ChoiceShopRatingModule module;

    public ChoiceShopRatingShopFactory(ChoiceShopRatingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provide();
    }

    public ShopDataService provide() {
        return this.module.provideShopBiz();
    }

    public static Factory<ShopDataService> create(ChoiceShopRatingModule module) {
        return new ChoiceShopRatingShopFactory(module);
    }
}
