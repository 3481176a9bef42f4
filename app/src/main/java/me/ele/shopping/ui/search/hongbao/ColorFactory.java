/*
 * Supplies the colour Integer. On each get() it takes an Activity from the injected provider and
 * passes it to SearchHongBaoModule.provideColor. Both dependencies are fixed at construction, and
 * no result is cached.
 */
package me.ele.shopping.ui.search.hongbao;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ColorFactory implements Factory<Integer> {
    private final SearchHongBaoModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public Integer get() {
        return createColor();
    }

    public ColorFactory(SearchHongBaoModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // Both checks run only when assertions are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Integer createColor() {
        // The provider is queried on every call before the module, so each colour is computed for
        // whichever Activity the provider returns at that moment.
        return this.module.provideColor((Activity)this.activityProvider.get());
    }

    public static Factory<Integer> create(SearchHongBaoModule module, Provider<Activity> activityProvider) {
        return new ColorFactory(module, activityProvider);
    }
}
