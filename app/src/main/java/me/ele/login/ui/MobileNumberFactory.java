/*
 * Produces the mobile_number String by fetching an Activity from the injected provider and passing
 * it to LoginActivityModule.provideMobileNumber.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileNumberFactory implements Factory<String> {
  private final LoginActivityModule module;
  private final Provider<Activity> activityProvider;

  public MobileNumberFactory(LoginActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    return module.provideMobileNumber(activityProvider.get());
  }

  public static Factory<String> of(LoginActivityModule module, Provider<Activity> activityProvider) {  
    return new MobileNumberFactory(module, activityProvider);
  }
}
