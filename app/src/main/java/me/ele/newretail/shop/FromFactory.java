/*
 * Supplies the from string extra. provide gets the current Activity from the injected provider and
 * passes it to ShopModule.provideFrom, which does the lookup.
 */
package me.ele.newretail.shop;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FromFactory implements Factory<java.lang.String> {
  private final ShopModule module;

  private final Provider<Activity> activityProvider;

  public FromFactory(ShopModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public java.lang.String get() {
    return provide();
  }


  public java.lang.String provide() {
    // The activity is taken from the provider first; a null activity goes on to the module
    // unchanged.
    return module.provideFrom(activityProvider.get())
        ;
  }

  public static Factory<java.lang.String> create(ShopModule module, Provider<Activity> activityProvider) {
	  
    return new FromFactory(module , activityProvider);
  }
  
}
