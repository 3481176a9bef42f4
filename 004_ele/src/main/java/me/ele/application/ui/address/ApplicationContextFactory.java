/*
 * A Dagger factory for Application. Each get asks the module's provideApplication again, and this
 * class stores nothing beyond the module reference.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationContextFactory implements Factory<Application> {
  private final ChangeAddressFragmentModule module;

  public ApplicationContextFactory(ChangeAddressFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(ChangeAddressFragmentModule module) {
    return new ApplicationContextFactory(module);
  }
}
