/*
 * Supplies the retrofit2.aa type that the API factories here take through their providers.
 * provide() pulls an Application from its own provider and passes it to ApiModule.provideRetrofit.
 */
package me.ele.order.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<retrofit2.aa> {
  private final ApiModule module;
  private final Provider<Application> provider;

  public RetrofitFactory(ApiModule module, Provider<Application> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public retrofit2.aa get() {
    return provide();
  }

  public retrofit2.aa provide() {
    // Calls provider.get() and provideRetrofit on each request, so whether one instance is shared
    // depends on the provider or the module.
    return module.provideRetrofit(provider.get());
  }

  public static Factory<retrofit2.aa> create(ApiModule module, Provider<Application> provider) {
    return new RetrofitFactory(module, provider);
  }
}
