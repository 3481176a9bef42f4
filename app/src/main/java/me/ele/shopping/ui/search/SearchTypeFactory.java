/*
 * Dagger factory for the search type. get() takes the Activity from the provider and calls
 * SearchActivityModule.provideSearchType, which falls back to 0 when no value is found, and
 * returns that int boxed as an Integer.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.internal.Factory;

public final class SearchTypeFactory implements Factory<Integer> {
    private final SearchActivityModule module;
    private final javax.inject.Provider<Activity> activityProvider;

    @Override
    public Integer get() {
        return provide();
    }

    public SearchTypeFactory(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        // With assertions disabled these checks are skipped, and a null argument would only fail
        // when provide() runs.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Integer provide() {
        return module.provideSearchType((Activity) activityProvider.get());
    }

    public static Factory<Integer> create(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        return new SearchTypeFactory(module, activityProvider);
    }
}
