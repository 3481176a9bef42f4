/*
 * Dagger factory for the skipLogin flag: every get() fetches an Activity from the supplied
 * provider and forwards it to ActivityModule.provideSkipLogin, boxing the module's boolean result,
 * which is false when the extra is absent.
 */
package me.ele.havana.activity;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkipLoginFactory implements Factory<Boolean>
{
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public SkipLoginFactory(ActivityModule module, Provider<Activity> activityProvider)
    {
        assert module != null;
        this.module = module;
        // Only checked when assertions are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Boolean get()
    {
        return module.provideSkipLogin(activityProvider.get());
    }

    public static Factory<Boolean> create(ActivityModule module, Provider<Activity> activityProvider)
    {
        return new SkipLoginFactory(module, activityProvider); 
    }
}
