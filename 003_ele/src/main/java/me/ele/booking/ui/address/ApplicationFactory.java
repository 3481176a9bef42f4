/*
 * Supplies the Application by calling DeliverAddressEditModule.provideApplication on each get().
 * The component feeds this provider into RetrofitProvidesFactory, so it sits at the root of the aa
 * chain.
 */
package me.ele.booking.ui.address;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final DeliverAddressEditModule module;

  public ApplicationFactory(DeliverAddressEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return createApplication();
  }

  public static Factory<Application> create(DeliverAddressEditModule module) {
    return new ApplicationFactory(module);
  }

  public Application createApplication() {
    return module.provideApplication();
  }
}
