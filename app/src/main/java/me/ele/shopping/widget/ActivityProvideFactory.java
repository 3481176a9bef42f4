/*
 * Dagger Factory for Activity that forwards every get call to ActivityModule.provideActivity, so
 * each call returns what the module's activity scope holds at that moment; create builds one for a
 * module.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityProvideFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityProvideFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ActivityProvideFactory(module);
    }
}
