/*
 * Dagger factory for a retrofit2.aa value in the fragment graph. It joins two inputs: the
 * Application, pulled from another provider, and SearchAddressFragmentModule, which turns that
 * Application into the retrofit2.aa through provideRetrofit.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentRetrofitProviderFactory implements Factory<retrofit2.aa> {
  private final SearchAddressFragmentModule module;

  private final Provider<Application> applicationProvider;

  public FragmentRetrofitProviderFactory(SearchAddressFragmentModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public retrofit2.aa get() {
    // The Application is resolved first, on every call, and then handed to provideRetrofit, so the
    // fragment module's container lookup runs once per get().
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<retrofit2.aa> create(SearchAddressFragmentModule module, Provider<Application> applicationProvider) {
    return new FragmentRetrofitProviderFactory(module, applicationProvider);
  }
}
