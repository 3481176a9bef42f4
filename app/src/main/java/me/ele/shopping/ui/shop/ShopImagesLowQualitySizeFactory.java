/*
 * Supplies the low-quality size as an Integer. Each get() resolves the Activity and then calls the
 * module's provideLowQualitySize.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopImagesLowQualitySizeFactory implements Factory<Integer> {
    private final ShopImagesModule module;
    private final Provider<Activity> activityProvider;

    public ShopImagesLowQualitySizeFactory(ShopImagesModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Integer get() {
        // The module returns an int, so the value is boxed here and is 0 when the module's lookup
        // found nothing.
        return module.provideLowQualitySize(activityProvider.get());
    }

    public static Factory<Integer> create(ShopImagesModule module, Provider<Activity> activityProvider) {
        return new ShopImagesLowQualitySizeFactory(module, activityProvider);
    }
}
