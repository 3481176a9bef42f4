/*
 * Dagger Factory that exposes ShopOptionsMenuModule.provideActivity as a Provider of Activity; get
 * routes through provideActivity to the module, which reads the activity from the locator's
 * components rather than returning the constructor argument.
 */
package me.ele.shopping.ui.shop.view;

import android.app.Activity;

import dagger.internal.Factory;

public final class ShopOptionsMenuModule_ProvideActivityFactory implements Factory<Activity> {

    private final ShopOptionsMenuModule module;

    @Override
    public Activity get() {
        return provideActivity();
    }

    public ShopOptionsMenuModule_ProvideActivityFactory(ShopOptionsMenuModule module) {
        assert module != null;
        this.module = module;
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(ShopOptionsMenuModule module) {
        return new ShopOptionsMenuModule_ProvideActivityFactory(module);
    }
}
