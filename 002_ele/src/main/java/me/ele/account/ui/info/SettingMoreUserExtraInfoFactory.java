/*
 * Supplies the @Nullable pay-password holder for the settings graph. Each get() resolves the
 * activity from its provider and passes it to the module's provideUserExtraInfo().
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.PayPasswordStatusHolder;

public final class SettingMoreUserExtraInfoFactory implements Factory<PayPasswordStatusHolder> {

  private final SettingMoreModule module;

  @Override
  public PayPasswordStatusHolder get() {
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
   * May return null, because the module passes a null invocation result straight through. Nothing
   * is cached.
   */
  public PayPasswordStatusHolder provideUserExtraInfo() {
    return module.provideUserExtraInfo(activityProvider.get());
  }

  public static Factory<PayPasswordStatusHolder> create(SettingMoreModule module, Provider<Activity> activityProvider) {
    return new SettingMoreUserExtraInfoFactory(module, activityProvider);
  }
}
