/*
 * Supplies the Activity to the dependency graph. get forwards to the module on every call, so the
 * value always comes from FloatingAdModule2.provideActivity.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity>{
    private final FloatingAdModule2 module;

    public ActivityFactory(FloatingAdModule2 module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    /**
     * Static entry point that wraps the given module in a new factory.
     */
    public static Factory<Activity> create(FloatingAdModule2 module) {
        return new ActivityFactory(module);
    }
}
