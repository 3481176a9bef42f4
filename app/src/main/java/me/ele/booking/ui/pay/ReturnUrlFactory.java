/*
 * Supplies the return URL string through Dagger's Factory interface: each get() takes an Activity
 * from the injected provider and passes it to PayActivityModule.provideReturnUrl.
 */
package me.ele.booking.ui.pay;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReturnUrlFactory implements Factory<String> {
  private final PayActivityModule module;
  private final Provider<Activity> activityProvider;

  @Override
  public String get() {  
    return provideReturnUrl();
  }

  public ReturnUrlFactory(PayActivityModule module, Provider<Activity> activityProvider) {  
    // These checks only run with Java assertions enabled; otherwise a null argument is stored.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public String provideReturnUrl() {  
    // The Activity is fetched on every call, not once at construction.
    return module.provideReturnUrl(activityProvider.get());
  }

  public static Factory<String> create(PayActivityModule module, Provider<Activity> activityProvider) {  
    return new ReturnUrlFactory(module, activityProvider);
  }
}
