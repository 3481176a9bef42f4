/*
 * Produces the "restaurant_id" String in two steps. It asks the injected Activity provider for an
 * activity, then hands it to OrderRateModule.provideRestaurantId. No result is stored, so every
 * get() repeats both steps.
 */
package me.ele.order.ui.rate;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderRateModule_ProvideRestaurantIdFactory implements Factory<String> {
  private final OrderRateModule module;
  private final Provider<Activity> activityProvider;

  @Override
  public String get() {
    return provide();
  }

  public OrderRateModule_ProvideRestaurantIdFactory(OrderRateModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public String provide() {
    // The provider is queried anew on each call, and its Activity is passed straight to the
    // module.
    return module.provideRestaurantId(activityProvider.get());
  }

  public static Factory<String> create(OrderRateModule module, Provider<Activity> activityProvider) {
    return new OrderRateModule_ProvideRestaurantIdFactory(module, activityProvider);
  }
}
