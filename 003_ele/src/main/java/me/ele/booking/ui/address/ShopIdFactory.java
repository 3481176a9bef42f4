/*
 * Supplies the nullable shop id string. Each get() fetches the Activity from activityProvider and
 * passes it to module.provideShopId, repeating both steps on every call with no caching.
 */
package me.ele.booking.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopIdFactory implements Factory<String> {
  private final DeliverAddressEditModule module;

  private final Provider<Activity> activityProvider;

  public ShopIdFactory(
      DeliverAddressEditModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    return createShopId();
  }

  public static Factory<String> create(DeliverAddressEditModule module,
      Provider<Activity> activityProvider) {
    return new ShopIdFactory(module, activityProvider);
  }

  public String createShopId() {
    // A null shop id passes straight through.
    return module.provideShopId(
        activityProvider.get());
  }
}
