/*
 * Supplies the from_3rd_part_login flag by passing the activity from activityProvider to
 * ActivityModule.provideFromThirdPartLogin on each get call.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FromThirdPartLoginFactory implements Factory<Boolean> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public FromThirdPartLoginFactory(ActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Boolean get() {
        // The module returns a primitive boolean, which is boxed here, so this never yields null
        // and a null lookup result has already become false.
        return module.provideFromThirdPartLogin(activityProvider.get());
    }

    public static Factory<Boolean> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new FromThirdPartLoginFactory(module, activityProvider);
    }
}
