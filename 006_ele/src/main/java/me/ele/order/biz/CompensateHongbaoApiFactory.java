/*
 * Dagger factory for CompensateHongbaoApi. get() and provide() both hand a retrofit2.aa from the
 * provider to ApiModule.provideCompensateHongbaoApi, and create() is a static wrapper over the
 * constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.CompensateHongbaoApi;
import retrofit2.Retrofit;

public final class CompensateHongbaoApiFactory implements Factory<CompensateHongbaoApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public CompensateHongbaoApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public CompensateHongbaoApi get() {
    return provide();
  }

  public CompensateHongbaoApi provide() {
    // provider.get() runs on every call, so whether callers share one instance depends on the
    // provider and the module.
    return module.provideCompensateHongbaoApi(provider.get());
  }

  public static Factory<CompensateHongbaoApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new CompensateHongbaoApiFactory(module, provider);
  }
}
