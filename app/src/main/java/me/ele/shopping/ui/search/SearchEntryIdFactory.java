/*
 * Dagger factory for the entry id string. Each get() pulls the current Activity from the injected
 * provider and passes it to SearchActivityModule.provideEntryId. That method applies no default,
 * so the result may be null.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.internal.Factory;

public final class SearchEntryIdFactory implements Factory<String> {
    private final SearchActivityModule module;
    private final javax.inject.Provider<Activity> activityProvider;

    @Override
    public String get() {
        return provide();
    }

    public SearchEntryIdFactory(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        // Java assert statements only run when assertions are enabled. Otherwise a null argument
        // is stored here and surfaces at the first provide().
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provide() {
        return module.provideEntryId((Activity) activityProvider.get());
    }

    public static Factory<String> create(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        return new SearchEntryIdFactory(module, activityProvider);
    }
}
