package me.ele.order.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds Retrofit from the Application supplied by provider. Each get() calls provideRetrofit
 * again, and nothing is cached here.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;
  private final Provider<Application> provider;

  public RetrofitFactory(ApiModule module, Provider<Application> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public Retrofit get() {
    return provide();
  }

  public Retrofit provide() {
    return module.provideRetrofit(provider.get());
  }

  public static Factory<Retrofit> create(ApiModule module, Provider<Application> provider) {
    return new RetrofitFactory(module, provider);
  }
}
