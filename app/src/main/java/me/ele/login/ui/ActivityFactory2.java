/*
 * Supplies the Activity by delegating each get call to ActivityModule.provideActivity, which casts
 * whatever the module's ServiceLocator scope holds.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory2 implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityFactory2(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ActivityFactory2(module);
    }
}
