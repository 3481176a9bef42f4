/*
 * Dagger factory that returns the Activity from MuiseActivityModule.provideActivity on every get
 * call; the constructor asserts the module is non-null.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import dagger.internal.Factory;

public final class MuiseActivityFactory implements Factory<Activity> {
    private final MuiseActivityModule module;

    public MuiseActivityFactory(MuiseActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(MuiseActivityModule module) {
        return new MuiseActivityFactory(module);
    }
}
