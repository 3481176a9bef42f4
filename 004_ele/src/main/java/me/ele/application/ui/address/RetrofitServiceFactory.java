/*
 * A Dagger factory for retrofit2.aa. Each get pulls an Application from its provider and passes it
 * to the module's provideRetrofit, so the result depends on both at call time.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitServiceFactory implements Factory<retrofit2.aa> {
  private final ChangeAddressFragmentModule module;
  private final Provider<Application> applicationProvider;

  public RetrofitServiceFactory(ChangeAddressFragmentModule module,
      Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    // With assertions disabled a null provider is accepted, and the failure surfaces on the first
    // get.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public retrofit2.aa get() {
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<retrofit2.aa> create(ChangeAddressFragmentModule module, Provider<Application> applicationProvider) {
    return new RetrofitServiceFactory(module, applicationProvider);
  }
}
