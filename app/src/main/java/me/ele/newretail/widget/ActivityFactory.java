/*
 * Hands out the module's Activity through the Factory interface: get and provideActivity both call
 * ActivityModule.provideActivity on every call, with no caching here.
 */
package me.ele.newretail.widget;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private static final boolean ASSERTIONS_OFF = !ActivityFactory.class.desiredAssertionStatus();
    private final ActivityModule module;

    public ActivityFactory(final ActivityModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get.
        assert ASSERTIONS_OFF || module != null;
        this.module = module;
    }

    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(final ActivityModule module) {
        return new ActivityFactory(module);
    }
}
