/*
 * Supplies the page type as an Integer, computed on every get() from the Activity that
 * activityProvider yields, through CateActivityModule.providePageType. The factory adds no state
 * or checks beyond its constructor asserts.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CateActivityPageTypeFactory implements Factory<Integer> {

    private final CateActivityModule module;
    private final Provider<Activity> activityProvider;

    public CateActivityPageTypeFactory(CateActivityModule module, Provider<Activity> activityProvider) {
        // Both asserts are active only with assertions enabled, so null arguments are not stopped
        // in normal runs.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Integer get() {
        return providePageType();
    }

    public Integer providePageType() {
        return module.providePageType(activityProvider.get());
    }

    public static Factory<Integer> create(CateActivityModule module, Provider<Activity> activityProvider) {
        return new CateActivityPageTypeFactory(module, activityProvider);
    }
}
