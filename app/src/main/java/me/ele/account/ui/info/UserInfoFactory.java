/*
 * Builds the UserExtraInfo for the settings screen. Each get() takes an Activity from the injected
 * Provider and hands it to SettingMoreModule.provideUserExtraInfo, which reads the user_extra_info
 * extra and may return null. Neither the Activity nor the result is cached here.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.account.model.UserExtraInfo;

public final class UserInfoFactory implements Factory<UserExtraInfo> {
    private static final boolean assertionsOff;
    static {
        assertionsOff = !UserInfoFactory.class.desiredAssertionStatus();
    }

    private final SettingMoreModule module;
    private final Provider<Activity> activityProvider;
    /**
     * Both dependencies are checked only when assertions are enabled, module first and then the
     * provider, and each is stored right after its check.
     */
    public UserInfoFactory(SettingMoreModule module, Provider<Activity> activityProvider) {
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
    public UserExtraInfo get() {
        return provideUserInfo();
    }

    public UserExtraInfo provideUserInfo() {
        return module.provideUserExtraInfo(activityProvider.get());
    }

    public static Factory<UserExtraInfo> create(SettingMoreModule module, Provider<Activity> activityProvider) {
        return new UserInfoFactory(module, activityProvider);
    }

}
