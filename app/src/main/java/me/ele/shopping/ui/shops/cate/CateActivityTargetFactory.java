/*
 * Each get() reads the Activity from activityProvider at that moment and passes it to
 * CateActivityModule.provideTarget. Neither the Activity nor the resulting ShopFilter is kept, so
 * repeated calls rebuild the value. Both constructor arguments must be non-null.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.shopping.model.ShopFilter;

/**
 * Supplies the target extra as an ShopFilter, using the activity from activityProvider.
 */
public final class CateActivityTargetFactory implements Factory<ShopFilter> {

    private final CateActivityModule module;
    private final Provider<Activity> activityProvider;

    public CateActivityTargetFactory(CateActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public ShopFilter get() {
        return provideTarget();
    }

    public ShopFilter provideTarget() {
        // Whatever the module returns for this Activity, null included, is passed through
        // unchanged.
        return module.provideTarget(activityProvider.get());
    }

    public static Factory<ShopFilter> create(CateActivityModule module, Provider<Activity> activityProvider) {
        return new CateActivityTargetFactory(module, activityProvider);
    }
}
