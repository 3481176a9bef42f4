/*
 * Supplies the Activity binding for the promotion foods screen by returning the module's host
 * activity on each get() call.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

public final class ShopPromotionFoodsActivityFactory implements Factory<Activity> {
    private final ShopPromotionFoodsModule module;

    public ShopPromotionFoodsActivityFactory(ShopPromotionFoodsModule module) {
        assert module != null;
        this.module = module;
    }

    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(ShopPromotionFoodsModule module) {
        return new ShopPromotionFoodsActivityFactory(module);
    }
}
