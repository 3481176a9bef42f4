/*
 * Supplies a retrofit2.aa by passing the Application from its provider to
 * AddressModule.provideRetrofit each time get() is called. The static create method just calls the
 * constructor.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitFactory implements Factory<retrofit2.aa> {
  private final AddressModule module;
  private final Provider<Application> applicationProvider;

  public RetrofitFactory(AddressModule module, Provider<Application> applicationProvider) {  
    // With JVM assertions off, these checks do nothing and null arguments are kept as given.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public retrofit2.aa get() {  
    // Each call asks the module again, so whether one instance is shared depends on
    // provideRetrofit.
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<retrofit2.aa> create(AddressModule module, Provider<Application> applicationProvider) {  
    return new RetrofitFactory(module, applicationProvider);
  }
}
