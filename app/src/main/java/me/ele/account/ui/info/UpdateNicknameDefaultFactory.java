/*
 * Produces the default nickname String from UpdateNicknameModule and a Provider of the Activity.
 * Each get() asks the provider for the Activity and passes it to provideNicknameDefault, which
 * resolves the nickname_default extra. Nothing is cached, so both the provider and the module run
 * on every call.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateNicknameDefaultFactory implements Factory<String> {
    private static final boolean assertionsOff;
    static {
        assertionsOff = !UpdateNicknameDefaultFactory.class.desiredAssertionStatus();
    }

    private final UpdateNicknameModule module;
    private final Provider<Activity> activityProvider;
    public UpdateNicknameDefaultFactory(UpdateNicknameModule module, Provider<Activity> activityProvider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!assertionsOff && activityProvider == null) {
            throw new AssertionError();
        }
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideNicknameDefault();
    }

    public String provideNicknameDefault() {
        // The Activity is fetched here rather than in the constructor, so it is resolved only when
        // a value is requested.
        return module.provideNicknameDefault(activityProvider.get());
    }

    public static Factory<String> create(UpdateNicknameModule module, Provider<Activity> activityProvider) {
        return new UpdateNicknameDefaultFactory(module, activityProvider);
    }

}
