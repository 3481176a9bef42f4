/*
 * Provider that hands out the Activity held by a DisplayPictureModule. Each get() asks the module
 * again, so nothing is cached here.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final DisplayPictureModule module;

    @Override
    public Activity get() {
        return provideActivity();
    }

    public ActivityFactory(DisplayPictureModule module) {
        // The assert only checks when assertions are enabled; otherwise a null module fails on the
        // first get().
        assert module != null;
        this.module = module;
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(DisplayPictureModule module) {
        return new ActivityFactory(module);
    }
}
