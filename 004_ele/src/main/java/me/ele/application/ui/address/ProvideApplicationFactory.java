/*
 * Factory supplying the Application from the module's provideApplication on each get; the
 * confirm-address component feeds it into the Retrofit factory.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

public final class ProvideApplicationFactory implements Factory<Application> {
  private final AddressModule module;

  public ProvideApplicationFactory(AddressModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(AddressModule module) {
    return new ProvideApplicationFactory(module);
  }
}
