/*
 * Produces the "order_id" String in two steps. It takes an Activity from the injected provider,
 * then passes it to OrderRateModule.provideOrderId. Nothing is cached, so each get() repeats both
 * steps.
 */
package me.ele.order.ui.rate;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderRateModule_ProvideOrderIdFactory implements Factory<String> {
  private final OrderRateModule module;
  private final Provider<Activity> activityProvider;

  @Override
  public String get() {
    return provide();
  }

  public OrderRateModule_ProvideOrderIdFactory(OrderRateModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    // Both checks run only with assertions enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public String provide() {
    // The Activity is taken from the provider on each call, before the module method runs.
    return module.provideOrderId(activityProvider.get());
  }

  public static Factory<String> create(OrderRateModule module, Provider<Activity> activityProvider) {
    return new OrderRateModule_ProvideOrderIdFactory(module, activityProvider);
  }
}
