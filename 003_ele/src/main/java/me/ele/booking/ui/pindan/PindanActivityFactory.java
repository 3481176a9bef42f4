/*
 * Dagger factory for the Activity binding. Each get() asks PindanActivityModule.provideActivity,
 * which reads the activity from the ServiceLocator's activity scope instead of keeping one here.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.internal.Factory;

public final class PindanActivityFactory implements Factory<Activity> {
    private final PindanActivityModule module;

    public PindanActivityFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(PindanActivityModule module) {
        return new PindanActivityFactory(module);
    }
}
