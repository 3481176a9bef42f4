/*
 * Supplies the submit_text string by passing the activity from activityProvider to
 * ActivityModule.provideSubmitText on every get call.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubmitTextFactory implements Factory<String> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public SubmitTextFactory(ActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        // The module marks this value @Nullable and puts in no default, so callers of get must
        // handle null.
        return module.provideSubmitText(activityProvider.get());
    }

    public static Factory<String> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new SubmitTextFactory(module, activityProvider);
    }
}
