/*
 * Produces UserExtraInfo for DaggerSettingMoreComponent by calling
 * SettingMoreModule.provideUserExtraInfo with the Activity from its provider. In that component,
 * the provider is the activity factory.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.account.model.UserExtraInfo;

public final class SettingMoreUserExtraInfoFactory implements Factory<UserExtraInfo> {

  private final SettingMoreModule module;

  @Override
  public UserExtraInfo get() {
    return provideUserExtraInfo();
  }

  private final Provider<Activity> activityProvider;

  public SettingMoreUserExtraInfoFactory(SettingMoreModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  /**
   * The activity is fetched at each call, not at construction. The module's result is passed
   * through unchanged, so get can return null into payPasswordStatusHolder.
   */
  public UserExtraInfo provideUserExtraInfo() {
    return module.provideUserExtraInfo(activityProvider.get());
  }

  public static Factory<UserExtraInfo> create(SettingMoreModule module, Provider<Activity> activityProvider) {
    return new SettingMoreUserExtraInfoFactory(module, activityProvider);
  }
}
