/*
 * Dagger factory for the navByScene string: each get() first pulls an Activity from the supplied
 * provider and then hands it to ActivityModule.provideNavByScene, so the extra is looked up again
 * on every call.
 */
package me.ele.havana.activity;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavBySceneFactory implements Factory<String>
{
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public NavBySceneFactory(ActivityModule module, Provider<Activity> activityProvider)
    {
        assert module != null;
        this.module = module;
        // Like the module check above, this only fires when assertions are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get()
    {
        return module.provideNavByScene(activityProvider.get());
    }

    public static Factory<String> create(ActivityModule module, Provider<Activity> activityProvider)
    {
        return new NavBySceneFactory(module, activityProvider); 
    }
}
