/*
 * Dagger factory for UnratedOrdersApi. provide() hands the provider's retrofit2.aa to
 * ApiModule.provideUnratedOrdersApi, and get() delegates to it.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.UnratedOrdersApi;
import retrofit2.Retrofit;

public final class UnratedOrdersApiFactory implements Factory<UnratedOrdersApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public UnratedOrdersApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UnratedOrdersApi get() {
    return provide();
  }

  public UnratedOrdersApi provide() {
    // Each call fetches a retrofit2.aa from the provider again, so any caching must live in that
    // provider or in the module.
    return module.provideUnratedOrdersApi(provider.get());
  }

  public static Factory<UnratedOrdersApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new UnratedOrdersApiFactory(module, provider);
  }
}
