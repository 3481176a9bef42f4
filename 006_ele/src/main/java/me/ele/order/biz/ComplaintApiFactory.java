/*
 * Builds a ComplaintApi for Dagger by passing the provider's retrofit2.aa into
 * ApiModule.provideComplaintApi. get() just calls provide().
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.ComplaintApi;
import retrofit2.Retrofit;

public final class ComplaintApiFactory implements Factory<ComplaintApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  /**
   * Both arguments must be non-null. The asserts enforce this only with assertions enabled, so a
   * null module would surface as a NullPointerException in provide().
   */
  public ComplaintApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ComplaintApi get() {
    return provide();
  }

  public ComplaintApi provide() {
    return module.provideComplaintApi(provider.get());
  }

  public static Factory<ComplaintApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new ComplaintApiFactory(module, provider);
  }
}
