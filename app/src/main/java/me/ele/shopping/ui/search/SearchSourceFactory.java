/*
 * Dagger factory for the search source. get() takes the Activity from the provider and calls
 * SearchActivityModule.provideSearchSource, which maps a missing value to 0, and returns that int
 * boxed as an Integer.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.internal.Factory;

public final class SearchSourceFactory implements Factory<Integer> {
    private final SearchActivityModule module;
    private final javax.inject.Provider<Activity> activityProvider;

    @Override
    public Integer get() {
        return provide();
    }

    public SearchSourceFactory(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        // These asserts take effect only with assertions enabled; otherwise a null argument is
        // stored and fails on the first provide().
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Integer provide() {
        return module.provideSearchSource((Activity) activityProvider.get());
    }

    public static Factory<Integer> create(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        return new SearchSourceFactory(module, activityProvider);
    }
}
