/*
 * Dagger factory for CancellationApi. get() delegates to provide(), which asks the provider for a
 * retrofit2.aa and passes it to ApiModule.provideCancellationApi.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.CancellationApi;
import retrofit2.Retrofit;

public final class CancellationApiFactory implements Factory<CancellationApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public CancellationApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    // These asserts reject null arguments only when assertions are enabled. Otherwise a null is
    // stored and fails later, inside provide().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public CancellationApi get() {
    return provide();
  }

  public CancellationApi provide() {
    return module.provideCancellationApi(provider.get());
  }

  public static Factory<CancellationApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new CancellationApiFactory(module, provider);
  }
}
