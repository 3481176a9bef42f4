/*
 * Supplies the from-add-address flag as a Boolean. Each get() fetches the Activity, then calls
 * module.provideFromAddAddress, whose primitive boolean result is boxed here.
 */
package me.ele.booking.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FromAddAddressFactory implements Factory<Boolean> {
  private final DeliverAddressEditModule module;

  private final Provider<Activity> activityProvider;

  public FromAddAddressFactory(
      DeliverAddressEditModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public Boolean get() {
    return createFromAddAddress();
  }

  public static Factory<Boolean> create(DeliverAddressEditModule module,
      Provider<Activity> activityProvider) {
    return new FromAddAddressFactory(module, activityProvider);
  }

  /**
   * The module already turns a null lookup result into false inside its own factory.
   */
  public Boolean createFromAddAddress() {
    return module.provideFromAddAddress(
        activityProvider.get());
  }
}
