/*
 * Dagger factory for RebuyApi. provide() passes a retrofit2.aa from the provider into
 * ApiModule.provideRebuyApi, and get() returns that.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.RebuyApi;
import retrofit2.Retrofit;

public final class RebuyApiFactory implements Factory<RebuyApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public RebuyApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public RebuyApi get() {
    return provide();
  }

  public RebuyApi provide() {
    // The provider is asked again on every call, so sharing an instance is up to the provider and
    // the module.
    return module.provideRebuyApi(provider.get());
  }

  public static Factory<RebuyApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new RebuyApiFactory(module, provider);
  }
}
