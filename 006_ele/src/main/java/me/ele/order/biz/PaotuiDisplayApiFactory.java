/*
 * Dagger factory for PaotuiDisplayApi. It fetches a retrofit2.aa from its provider and passes it
 * to ApiModule.providePaotuiDisplayApi, with get() delegating to provide().
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.PaotuiDisplayApi;
import retrofit2.Retrofit;

public final class PaotuiDisplayApiFactory implements Factory<PaotuiDisplayApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public PaotuiDisplayApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PaotuiDisplayApi get() {
    return provide();
  }

  public PaotuiDisplayApi provide() {
    // The provider is queried on every call, so whether instances repeat depends on the provider
    // and the module.
    return module.providePaotuiDisplayApi(provider.get());
  }

  public static Factory<PaotuiDisplayApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new PaotuiDisplayApiFactory(module, provider);
  }
}
