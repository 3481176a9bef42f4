/*
 * Supplies the shop id string. Each get() resolves the Activity through its provider and passes it
 * to the module's provideShopId, which returns the looked-up value unchanged.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopImagesShopIdFactory implements Factory<String> {
    private final ShopImagesModule module;
    private final Provider<Activity> activityProvider;

    public ShopImagesShopIdFactory(ShopImagesModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return module.provideShopId(activityProvider.get());
    }

    public static Factory<String> create(ShopImagesModule module, Provider<Activity> activityProvider) {
        return new ShopImagesShopIdFactory(module, activityProvider);
    }
}
