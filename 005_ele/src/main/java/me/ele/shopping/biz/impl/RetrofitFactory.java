/*
 * Produces the retrofit2.aa that the API factories take as their provider, by taking the
 * Application from applicationProvider and passing it to ShoppingModule.provideRetrofit.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitFactory implements Factory<retrofit2.aa> {
  private final ShoppingModule module;

  private final Provider<Application> applicationProvider;

  public RetrofitFactory(ShoppingModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public retrofit2.aa get() {
    // The Application is fetched on each get(), so applicationProvider must be able to supply it
    // by then.
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<retrofit2.aa> create(
      ShoppingModule module, Provider<Application> applicationProvider) {
    return new RetrofitFactory(module, applicationProvider);
  }
}
