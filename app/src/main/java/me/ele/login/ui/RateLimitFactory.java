/*
 * Supplies the rate_limit flag, boxed as Boolean, by taking an Activity from its provider and
 * calling LoginActivityModule.provideRateLimit with it.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateLimitFactory implements Factory<Boolean> {
  private final LoginActivityModule module;
  private final Provider<Activity> activityProvider;

  public RateLimitFactory(LoginActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public Boolean get() {  
    return module.provideRateLimit(activityProvider.get());
  }

  public static Factory<Boolean> of(LoginActivityModule module, Provider<Activity> activityProvider) {  
    return new RateLimitFactory(module, activityProvider);
  }
}
