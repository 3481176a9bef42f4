/*
 * Dagger factory for the shop id string. Each get() takes the Activity from the injected provider
 * and passes it to SearchActivityModule.provideShopId. That method applies no default, so a
 * missing shop id comes back as null.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.internal.Factory;

public final class SearchShopIdFactory implements Factory<String> {
    private final SearchActivityModule module;
    private final javax.inject.Provider<Activity> activityProvider;

    @Override
    public String get() {
        return provide();
    }

    public SearchShopIdFactory(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        // The asserts only check when assertions are enabled, so a null argument could otherwise
        // be stored and fail at provide().
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provide() {
        return module.provideShopId((Activity) activityProvider.get());
    }

    public static Factory<String> create(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        return new SearchShopIdFactory(module, activityProvider);
    }
}
