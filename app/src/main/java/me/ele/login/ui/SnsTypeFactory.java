/*
 * Supplies the sns_type integer by passing the activity from activityProvider to
 * ActivityModule.provideSnsType on every get call.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SnsTypeFactory implements Factory<Integer> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public SnsTypeFactory(ActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Integer get() {
        // Boxes the module's int, which is 0 when the invoked lookup returned null, so the result
        // is never null.
        return module.provideSnsType(activityProvider.get());
    }

    public static Factory<Integer> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new SnsTypeFactory(module, activityProvider);
    }
}
