/*
 * Gives Dagger the nickname screen's Activity by delegating every get() to
 * UpdateNicknameModule.provideActivity, which casts the registry's activity-scope object. Being a
 * Provider<Activity>, it fits the activityProvider argument of UpdateNicknameDefaultFactory.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

public final class UpdateNicknameActivityFactory implements Factory<Activity> {
    private static final boolean assertionsOff;
    static {
        assertionsOff = !UpdateNicknameActivityFactory.class.desiredAssertionStatus();
    }

    private final UpdateNicknameModule module;
    public UpdateNicknameActivityFactory(UpdateNicknameModule module) {
        // A null module throws AssertionError only when assertions are enabled.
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

    public static Factory<Activity> create(UpdateNicknameModule module) {
        return new UpdateNicknameActivityFactory(module);
    }
}
