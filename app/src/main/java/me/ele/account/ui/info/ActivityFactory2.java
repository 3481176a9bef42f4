/*
 * Hands out the host Activity from SettingMoreModule through Dagger's Factory interface; each
 * get() calls the module's provideActivity again, with no caching here.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory2 implements Factory<Activity> {
    private static final boolean assertionsOff;
    static {
        assertionsOff = !ActivityFactory2.class.desiredAssertionStatus();
    }

    private final SettingMoreModule module;
    public ActivityFactory2(SettingMoreModule module) {
        // A null module fails here only when assertions are enabled; otherwise null is stored and
        // get() throws NullPointerException later.
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(SettingMoreModule module) {
        return new ActivityFactory2(module);
    }
}
