/*
 * Exposes SetLoginPasswordModule.provideActivity as a Factory. It delegates on every get with no
 * caching, so each call asks the module's locator for the activity again.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

public final class SetLoginPasswordActivityFactory implements Factory<Activity> {

    private final SetLoginPasswordModule module;

    @Override
    public Activity get() {
        return provideActivity();
    }

    public SetLoginPasswordActivityFactory(SetLoginPasswordModule module) {
        assert module != null;
        this.module = module;
    }
    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(SetLoginPasswordModule module) {
        return new SetLoginPasswordActivityFactory(module);
    }
}
