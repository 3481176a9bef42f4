/*
 * Factory that derives the order ID string by pulling an Activity from its provider and passing it
 * to OrderTimelineModule.provideOrderId.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderTimelineModuleOrderIdFactory implements Factory<String> {
  private final OrderTimelineModule module;
  private final Provider<Activity> activityProvider;

  public OrderTimelineModuleOrderIdFactory(OrderTimelineModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    // Both dependencies must be non-null, and these checks run only with assertions enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    // The Activity is fetched anew on every get(), so the ID comes from whatever the provider
    // returns at that moment.
    return module.provideOrderId(activityProvider.get());
  }

  public static Factory<String> create(OrderTimelineModule module, Provider<Activity> activityProvider) {
    return new OrderTimelineModuleOrderIdFactory(module, activityProvider);
  }
}
