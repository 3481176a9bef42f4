/*
 * Dagger factory that produces contentId by fetching the Activity from activityProvider and
 * passing it to the module's provider method. create is the static way to build one. The asserts
 * reject null dependencies only when assertions are enabled.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPostActivity_DaggerModule_Provide6e4dec37a6b67aca24d5f8d5ab280869Factory implements Factory<String> {
    public final VideoPostActivity_DaggerModule module;
    public final Provider<Activity> activityProvider;

    public VideoPostActivity_DaggerModule_Provide6e4dec37a6b67aca24d5f8d5ab280869Factory(
            VideoPostActivity_DaggerModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        // No result is cached, so each get() fetches the Activity and calls the module method
        // again.
        return module.provide6e4dec37a6b67aca24d5f8d5ab280869(activityProvider.get());
    }

    public static Factory<String> create(
            VideoPostActivity_DaggerModule module, Provider<Activity> activityProvider) {
        return new VideoPostActivity_DaggerModule_Provide6e4dec37a6b67aca24d5f8d5ab280869Factory(module, activityProvider);
    }
}
