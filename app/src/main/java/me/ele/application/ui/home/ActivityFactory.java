/*
 * Supplies the Activity binding by asking a HomeModule2 on every get call, keeping nothing itself,
 * so each call returns whatever the module's scope currently holds.
 */
package me.ele.application.ui.home;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final HomeModule2 module;

    @Override
    public Activity get() {
        return provideActivity();
    }

    public ActivityFactory(HomeModule2 module) {
        // The assert only checks when Java assertions are enabled; otherwise a null module fails
        // only at the first get.
        assert module != null;
        this.module = module;
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(HomeModule2 module) {
        return new ActivityFactory(module);
    }
}
