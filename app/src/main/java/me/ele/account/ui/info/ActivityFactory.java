/*
 * Dagger factory that exposes the module's Activity as an injectable dependency by forwarding each
 * get() to provideActivity(). Its type matches the Provider<Activity> that AccountModelFactory
 * takes.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final AccountInfoModule module;

    public ActivityFactory(AccountInfoModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        // No caching happens here, so each call returns whatever the module currently provides.
        return module.provideActivity();
    }

    public static Factory<Activity> create(AccountInfoModule module) {
        return new ActivityFactory(module);
    }
}
