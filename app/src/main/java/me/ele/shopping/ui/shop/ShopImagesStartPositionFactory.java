/*
 * Supplies the start position as an Integer. Each get() resolves the Activity, calls the module's
 * provideStartPosition, and boxes the int result.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopImagesStartPositionFactory implements Factory<Integer> {
    private final ShopImagesModule module;
    private final Provider<Activity> activityProvider;

    public ShopImagesStartPositionFactory(ShopImagesModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Integer get() {
        // The module has already turned a missing value into 0, so this boxes 0 rather than null
        // in that case.
        return Integer.valueOf(module.provideStartPosition(activityProvider.get()));
    }

    public static Factory<Integer> create(ShopImagesModule module, Provider<Activity> activityProvider) {
        return new ShopImagesStartPositionFactory(module, activityProvider);
    }
}
