/*
 * Supplies the business flag as an Integer by passing the current Activity from activityProvider
 * to CateActivityModule.provideBusinessFlag. The module and the provider are fixed at
 * construction, and the factory holds no other state.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CateActivityBusinessFlagFactory implements Factory<Integer> {

    private final CateActivityModule module;
    private final Provider<Activity> activityProvider;

    public CateActivityBusinessFlagFactory(CateActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Integer get() {
        return provideBusinessFlag();
    }

    public Integer provideBusinessFlag() {
        // The Activity is fetched on each call, so the flag is worked out again per request rather
        // than captured once.
        return module.provideBusinessFlag(activityProvider.get());
    }

    public static Factory<Integer> create(CateActivityModule module, Provider<Activity> activityProvider) {
        return new CateActivityBusinessFlagFactory(module, activityProvider);
    }
}
