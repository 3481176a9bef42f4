/*
 * Wraps ActivityModule.provideActivity as a Dagger Factory; since Factory is a Provider, it can
 * feed the Provider<Activity> that the clientId and packageName factories take.
 */
package me.ele.account.oauth;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityFactory(ActivityModule module) {
        // Active only with assertions enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ActivityFactory(module);
    }

}
