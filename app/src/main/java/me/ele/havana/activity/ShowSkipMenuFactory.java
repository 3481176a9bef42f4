/*
 * Dagger factory for the showSkipMenu flag: every get() takes a fresh Activity from the given
 * provider and passes it to ActivityModule.provideShowSkipMenu, which yields false when the extra
 * is missing.
 */
package me.ele.havana.activity;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowSkipMenuFactory implements Factory<Boolean>
{
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public ShowSkipMenuFactory(ActivityModule module, Provider<Activity> activityProvider)
    {
        assert module != null;
        this.module = module;
        // Asserted, not enforced, so a null provider fails later inside get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Boolean get()
    {
        return module.provideShowSkipMenu(activityProvider.get());
    }

    public static Factory<Boolean> create(ActivityModule module, Provider<Activity> activityProvider)
    {
        return new ShowSkipMenuFactory(module, activityProvider); 
    }
}
