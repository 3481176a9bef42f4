/*
 * Supplies the image content string. Each get() resolves the Activity through its provider and
 * hands it to the module's provideImageContent. The module value is returned unchanged, and create
 * only wraps the constructor.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopImagesContentFactory implements Factory<String> {
    private final ShopImagesModule module;
    private final Provider<Activity> activityProvider;

    public ShopImagesContentFactory(ShopImagesModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return module.provideImageContent(activityProvider.get());
    }

    public static Factory<String> create(ShopImagesModule module, Provider<Activity> activityProvider) {
        return new ShopImagesContentFactory(module, activityProvider);
    }
}
