/*
 * Dagger factory that supplies the Application by calling
 * SearchAddressActivityModule.provideApplication on every get(). Retrofit providers take it as the
 * argument that their module's provideRetrofit needs.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationProviderFactory implements Factory<Application> {
  private final SearchAddressActivityModule module;

  public ApplicationProviderFactory(SearchAddressActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(SearchAddressActivityModule module) {
    return new ApplicationProviderFactory(module);
  }
}
