/*
 * Dagger factory that hands out the Activity by calling RemarksModule.provideActivity on every
 * get. Nothing is cached, so each request goes back to the module's service locator.
 */
package me.ele.booking.ui.checkout.note;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final RemarksModule module;

    @Override
    public Activity get() {
        return provideActivity();
    }

    public ActivityFactory(RemarksModule module) {
        assert module != null;
        this.module = module;
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(RemarksModule module) {
        return new ActivityFactory(module);
    }
}
