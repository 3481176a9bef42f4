/*
 * Produces the from-restore flag for injection by pairing PindanModule with an Activity provider:
 * each get first pulls an Activity from the provider, then passes it to provideFromRestore.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FromRestoreFactory implements Factory<Boolean> {
    private final PindanModule module;

    private final Provider<Activity> activityProvider;

    public FromRestoreFactory(PindanModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Boolean get() {
        return getFromRestore();
    }

    public Boolean getFromRestore() {
        // The boolean the module returns is boxed into the Boolean result, and the activity is
        // fetched fresh on each call rather than stored.
        return module.provideFromRestore(activityProvider.get());
    }

    public static Factory<Boolean> create(PindanModule module, Provider<Activity> activityProvider) {
        return new FromRestoreFactory(module, activityProvider);
    }
}
