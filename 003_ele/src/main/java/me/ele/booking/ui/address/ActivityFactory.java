/*
 * Supplies the Activity by calling DeliverAddressEditModule.provideActivity on every get(), with
 * no caching. The component feeds this provider into the delivery address, shop id and
 * from-add-address factories.
 */
package me.ele.booking.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
  private final DeliverAddressEditModule module;

  public ActivityFactory(DeliverAddressEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return createActivity();
  }

  public static Factory<Activity> create(DeliverAddressEditModule module) {
    return new ActivityFactory(module);
  }

  public Activity createActivity() {
    return module.provideActivity();
  }
}
