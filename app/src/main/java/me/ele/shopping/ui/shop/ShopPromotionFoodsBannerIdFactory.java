/*
 * Supplies the banner id string. Each get() first resolves the Activity through its provider and
 * then hands it to the module's provideBannerId, so the id lookup runs again on every call.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopPromotionFoodsBannerIdFactory implements Factory<String> {
    private final ShopPromotionFoodsModule module;
    private final Provider<Activity> activityProvider;

    public ShopPromotionFoodsBannerIdFactory(ShopPromotionFoodsModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return module.provideBannerId(activityProvider.get());
    }

    public static Factory<String> create(ShopPromotionFoodsModule module, Provider<Activity> activityProvider) {
        return new ShopPromotionFoodsBannerIdFactory(module, activityProvider);
    }
}
