/*
 * Supplies a DeliverAddress by taking the current Activity from its provider and passing it to
 * AddressModule.provideDeliverAddress on each get() call. The static create method only wraps the
 * constructor.
 */
package me.ele.application.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.booking.model.DeliverAddress;

public final class DeliverAddressFactory implements Factory<DeliverAddress> {
  private final AddressModule module;
  private final Provider<Activity> activityProvider;

  public DeliverAddressFactory(AddressModule module, Provider<Activity> activityProvider) {  
    // The asserts are active only with JVM assertions on, so a null provider can slip through and
    // fail in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public DeliverAddress get() {  
    // The Activity is fetched at call time, not at construction, so the result follows whatever
    // the provider returns then.
    return module.provideDeliverAddress(activityProvider.get());
  }

  public static Factory<DeliverAddress> create(AddressModule module, Provider<Activity> activityProvider) {  
    return new DeliverAddressFactory(module, activityProvider);
  }
}
