/*
 * Supplies the store_id string extra. provide gets the Activity from its provider and lets
 * ShopModule.provideStoreId resolve the value.
 */
package me.ele.newretail.shop;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreIdFactory implements Factory<java.lang.String> {
  private final ShopModule module;

  private final Provider<Activity> activityProvider;

  public StoreIdFactory(ShopModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    // The asserts check for null only when assertions are enabled; a null provider otherwise fails
    // with a NullPointerException on the first get.
    this.activityProvider = activityProvider;
  }

  @Override
  public java.lang.String get() {
    return provide();
  }


  public java.lang.String provide() {
    // The lookup is repeated on every get; this class keeps no copy of the value.
    return module.provideStoreId(activityProvider.get())
        ;
  }

  public static Factory<java.lang.String> create(ShopModule module, Provider<Activity> activityProvider) {
	  
    return new StoreIdFactory(module , activityProvider);
  }
  
}
