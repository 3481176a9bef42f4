/*
 * Factory that adapts ActivityModule.provideActivity to Dagger's Factory interface; both get and
 * provideActivity delegate to the module on every call, with nothing cached here.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity();
  }

  public Activity provideActivity() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }
}
