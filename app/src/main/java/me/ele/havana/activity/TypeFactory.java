/*
 * Dagger factory for the type string: each get() obtains an Activity from the supplied provider
 * and delegates to ActivityModule.provideType, returning null when that extra is not set.
 */
package me.ele.havana.activity;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TypeFactory implements Factory<String>
{
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public TypeFactory(ActivityModule module, Provider<Activity> activityProvider)
    {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get()
    {
        // The provider is queried on every call, so no Activity is held by this factory.
        return module.provideType(activityProvider.get());
    }

    public static Factory<String> create(ActivityModule module, Provider<Activity> activityProvider)
    {
        return new TypeFactory(module, activityProvider); 
    }
}
