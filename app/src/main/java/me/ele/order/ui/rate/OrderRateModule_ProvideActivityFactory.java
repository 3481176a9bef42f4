/*
 * Wraps OrderRateModule.provideActivity() as a Factory<Activity>. Each get() delegates through
 * provide() again, so the activity is fetched from the locator's owner on every call rather than
 * kept.
 */
package me.ele.order.ui.rate;

import android.app.Activity;

import dagger.internal.Factory;

public final class OrderRateModule_ProvideActivityFactory implements Factory<Activity> {
  private final OrderRateModule module;

  @Override
  public Activity get() {
    return provide();
  }

  public OrderRateModule_ProvideActivityFactory(OrderRateModule module) {
    assert module != null;
    this.module = module;
  }

  public Activity provide() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(OrderRateModule module) {
    return new OrderRateModule_ProvideActivityFactory(module);
  }
}
