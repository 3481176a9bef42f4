/*
 * Factory that forwards each get call to PindanViewModule.provideActivity, so the activity comes
 * from the locator's activity manager at request time. The constructor's assert catches a null
 * module only with assertions enabled.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.internal.Factory;

public final class PindanViewModule_ProvideActivityFactory implements Factory<Activity> {
    private final PindanViewModule module;

    public PindanViewModule_ProvideActivityFactory(PindanViewModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(PindanViewModule module) {
        return new PindanViewModule_ProvideActivityFactory(module);
    }
}
