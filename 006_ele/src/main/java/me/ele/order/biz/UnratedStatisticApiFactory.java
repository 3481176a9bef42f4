/*
 * Builds UnratedStatisticApi for Dagger. get() calls provide(), which passes a retrofit2.aa from
 * the provider into ApiModule.provideUnratedStatisticApi.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.UnratedStatisticApi;
import retrofit2.Retrofit;

public final class UnratedStatisticApiFactory implements Factory<UnratedStatisticApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  /**
   * The asserts reject null only with assertions enabled. A null module or provider otherwise
   * survives construction and throws a NullPointerException on the first provide().
   */
  public UnratedStatisticApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UnratedStatisticApi get() {
    return provide();
  }

  public UnratedStatisticApi provide() {
    return module.provideUnratedStatisticApi(provider.get());
  }

  public static Factory<UnratedStatisticApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new UnratedStatisticApiFactory(module, provider);
  }
}
