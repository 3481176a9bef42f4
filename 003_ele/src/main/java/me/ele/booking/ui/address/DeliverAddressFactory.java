/*
 * Supplies the nullable DeliverAddress for the edit activity. Each get() first asks
 * activityProvider for the Activity, then calls module.provideDeliverAddress with it, repeating
 * both steps on every call.
 */
package me.ele.booking.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.booking.model.DeliverAddress;

public final class DeliverAddressFactory implements Factory<DeliverAddress> {
  private final DeliverAddressEditModule module;

  private final Provider<Activity> activityProvider;

  public DeliverAddressFactory(
      DeliverAddressEditModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public DeliverAddress get() {
    return createDeliverAddress();
  }

  public static Factory<DeliverAddress> create(DeliverAddressEditModule module,
      Provider<Activity> activityProvider) {
    return new DeliverAddressFactory(module, activityProvider);
  }

  public DeliverAddress createDeliverAddress() {
    return module.provideDeliverAddress(
        activityProvider.get());
  }
}
