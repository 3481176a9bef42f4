/*
 * Supplies the boolean keyed "resume_home_once" by pulling the current Activity from its provider
 * and passing it to HomeModule2.resumeHomeOnce on every get call.
 */
package me.ele.application.ui.home;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResumeHomeOnceFactory implements Factory<Boolean> {
    private final HomeModule2 module;
    private final Provider<Activity> activityProvider;

    @Override
    public Boolean get() {
        return provideResumeHomeOnce();
    }

    public ResumeHomeOnceFactory(HomeModule2 module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Boolean provideResumeHomeOnce() {
        // The Activity is taken from the provider on each call, so the result follows whatever
        // Activity the provider returns at that time.
        return module.resumeHomeOnce(activityProvider.get());
    }

    public static Factory<Boolean> create(HomeModule2 module, Provider<Activity> activityProvider) {
        return new ResumeHomeOnceFactory(module, activityProvider);
    }
}
