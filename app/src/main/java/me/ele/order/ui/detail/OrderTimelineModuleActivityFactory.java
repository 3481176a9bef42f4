/*
 * Factory that yields the Activity from OrderTimelineModule.provideActivity on each get(). As a
 * Provider<Activity>, it can feed the order ID factory.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

public final class OrderTimelineModuleActivityFactory implements Factory<Activity> {
  private final OrderTimelineModule module;

  public OrderTimelineModuleActivityFactory(OrderTimelineModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(OrderTimelineModule module) {
    return new OrderTimelineModuleActivityFactory(module);
  }
}
