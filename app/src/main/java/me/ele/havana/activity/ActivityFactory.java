/*
 * Dagger factory that returns an Activity by forwarding every get() to
 * ActivityModule.provideActivity; nothing is cached here, so each call goes back to the module.
 */
package me.ele.havana.activity;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity>
{
    private final ActivityModule module;

    public ActivityFactory(ActivityModule module)
    {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get()
    {
        return module.provideActivity();
    }

    public static Factory<Activity> create(ActivityModule module)
    {
        return new ActivityFactory(module); 
    }
}
