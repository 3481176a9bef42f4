/*
 * Dagger factory for the restaurant id string: each get obtains the Activity from its provider and
 * passes it to CheckoutActivityModule.provideRestaurantId, which resolves the value through the
 * registry.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutRestaurantIdFactory implements Factory<String> {
  private final CheckoutActivityModule module;
  private final Provider<Activity> activityProvider;

  public CheckoutRestaurantIdFactory(CheckoutActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    return module.provideRestaurantId(activityProvider.get());
  }

  public static Factory<String> create(CheckoutActivityModule module, Provider<Activity> activityProvider) {  
    return new CheckoutRestaurantIdFactory(module, activityProvider);
  }

}
