/*
 * Dagger factory for a retrofit2.aa value in the activity graph. It resolves the Application
 * through applicationProvider and passes it to SearchAddressActivityModule.provideRetrofit.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitProviderFactory implements Factory<retrofit2.aa> {
  private final SearchAddressActivityModule module;

  private final Provider<Application> applicationProvider;

  public RetrofitProviderFactory(SearchAddressActivityModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public retrofit2.aa get() {
    // Each get() fetches the Application again before the module runs its "retrofit2.Prism"
    // container lookup. This factory itself has no caching.
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<retrofit2.aa> create(SearchAddressActivityModule module, Provider<Application> applicationProvider) {
    return new RetrofitProviderFactory(module, applicationProvider);
  }
}
