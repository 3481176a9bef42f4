/*
 * Dagger Factory for a String. On each get() it obtains an Activity from activityProvider and
 * passes it to SearchActivityModule2.provideKeyword, so the string is recomputed for each request.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopOutScopeStringFactory implements Factory<String> {
    private final SearchActivityModule2 module;
    private final Provider<Activity> activityProvider;

    public ShopOutScopeStringFactory(SearchActivityModule2 module, Provider<Activity> activityProvider) {
        // Both checks run only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideString();
    }

    public static Factory<String> create(SearchActivityModule2 module, Provider<Activity> activityProvider) {
        return new ShopOutScopeStringFactory(module, activityProvider);
    }

    public String provideString() {
        // The Activity is resolved on every call, not stored, so the keyword reflects whatever
        // activity the provider returns at that moment.
        return module.provideKeyword(activityProvider.get());
    }
}
