/*
 * Exposes SettingMoreModule.provideActivity as the Factory that DaggerSettingMoreComponent uses
 * for activityProvider. Each get delegates to the module again, and the same provider also feeds
 * the extra info factory.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

public final class SettingMoreActivityFactory implements Factory<Activity> {

  private final SettingMoreModule module;

  @Override
  public Activity get() {
    return provideActivity();
  }

  public SettingMoreActivityFactory(SettingMoreModule module) {
    assert module != null;
    this.module = module;
  }
  public Activity provideActivity() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(SettingMoreModule module) {
    return new SettingMoreActivityFactory(module);
  }
}
