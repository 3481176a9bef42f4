/*
 * Dagger Factory that hands out the Activity supplied by LoginActivityModule.provideActivity,
 * calling the module on every get.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
  private final LoginActivityModule module;

  public ActivityFactory(LoginActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {  
    return module.provideActivity();
  }

  public static Factory<Activity> of(LoginActivityModule module) {  
    return new ActivityFactory(module);
  }
}
