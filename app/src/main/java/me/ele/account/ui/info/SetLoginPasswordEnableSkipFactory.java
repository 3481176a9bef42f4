/*
 * Adapts SetLoginPasswordModule.provideEnableSkip into a Factory of Boolean. The Activity argument
 * is resolved from its provider at each get rather than once at construction.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetLoginPasswordEnableSkipFactory implements Factory<Boolean> {

    private final SetLoginPasswordModule module;

    @Override
    public Boolean get() {
        return provideEnableSkip();
    }

    private final Provider<Activity> activityProvider;

    public SetLoginPasswordEnableSkipFactory(SetLoginPasswordModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    /**
     * The module returns a primitive boolean, which is boxed here, so this never returns null.
     * When the module's lookup yields null, the value arrives as false.
     */
    public Boolean provideEnableSkip() {
        return module.provideEnableSkip(activityProvider.get());
    }

    public static Factory<Boolean> create(SetLoginPasswordModule module, Provider<Activity> activityProvider) {
        return new SetLoginPasswordEnableSkipFactory(module, activityProvider);
    }
}
