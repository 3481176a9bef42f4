/*
 * Supplies the ShopDataService by asking the module on each get(). No Activity is needed, so this
 * factory depends only on the module.
 */
package me.ele.shopping.ui.shop;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopPromotionFoodsBizServiceFactory implements Factory<ShopDataService> {
    private final ShopPromotionFoodsModule module;

    public ShopPromotionFoodsBizServiceFactory(ShopPromotionFoodsModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return module.provideBizService();
    }

    public static Factory<ShopDataService> create(ShopPromotionFoodsModule module) {
        return new ShopPromotionFoodsBizServiceFactory(module);
    }
}
