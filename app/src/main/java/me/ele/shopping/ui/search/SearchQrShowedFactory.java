/*
 * Dagger factory for the QR-scanner-shown flag. get() fetches the Activity from the provider and
 * calls SearchActivityModule.provideQrCodeShowed, whose null guard yields false, then boxes the
 * primitive result back into a Boolean.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.internal.Factory;

public final class SearchQrShowedFactory implements Factory<Boolean> {
    private final SearchActivityModule module;
    private final javax.inject.Provider<Activity> activityProvider;

    @Override
    public Boolean get() {
        return provide();
    }

    public SearchQrShowedFactory(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        // Assertions only execute when enabled, so a null argument may otherwise be stored and
        // fail later inside provide().
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Boolean provide() {
        return module.provideQrCodeShowed((Activity) activityProvider.get());
    }

    public static Factory<Boolean> create(SearchActivityModule module,
            javax.inject.Provider<Activity> activityProvider) {
        return new SearchQrShowedFactory(module, activityProvider);
    }
}
