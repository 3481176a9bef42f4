/*
 * Supplies the current Activity through the Factory interface: get and getActivity both call
 * PindanModule.provideActivity on the held module each time, so nothing is cached here.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final PindanModule module;

    public ActivityFactory(PindanModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return getActivity();
    }

    public Activity getActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(PindanModule module) {
        return new ActivityFactory(module);
    }
}
