/*
 * Supplies the "from" String by taking an Activity from the injected provider and passing it to
 * LoginActivityModule.provideFrom.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FromFactory implements Factory<String> {
  private final LoginActivityModule module;
  private final Provider<Activity> activityProvider;

  public FromFactory(LoginActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    return module.provideFrom(activityProvider.get());
  }

  public static Factory<String> of(LoginActivityModule module, Provider<Activity> activityProvider) {  
    return new FromFactory(module, activityProvider);
  }
}
