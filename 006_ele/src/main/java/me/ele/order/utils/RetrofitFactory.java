/*
 * Dagger factory for retrofit2.aa. Each get() first asks the Application provider for the
 * Application and then passes it to OrderModule.provideRetrofit, which returns the instance from
 * the registry; nothing is cached here.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitFactory implements Factory<retrofit2.aa> {
  private final OrderModule module;

  private final Provider<Application> applicationProvider;

  @Override
  public retrofit2.aa get() {
    return provideRetrofit();
  }

  public RetrofitFactory(OrderModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public retrofit2.aa provideRetrofit() {
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<retrofit2.aa> create(OrderModule module, Provider<Application> applicationProvider) {
    return new RetrofitFactory(module, applicationProvider);
  }
}
