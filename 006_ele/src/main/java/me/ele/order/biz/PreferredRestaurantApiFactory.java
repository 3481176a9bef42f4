/*
 * Supplies PreferredRestaurantApi to Dagger. provide() obtains a retrofit2.aa from the provider
 * and hands it to ApiModule.providePreferredRestaurantApi, and get() returns the same result.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.PreferredRestaurantApi;
import retrofit2.Retrofit;

public final class PreferredRestaurantApiFactory implements Factory<PreferredRestaurantApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  /**
   * Both arguments are expected non-null. The asserts verify that only with assertions enabled, so
   * a null otherwise shows up as a NullPointerException when provide() runs.
   */
  public PreferredRestaurantApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PreferredRestaurantApi get() {
    return provide();
  }

  public PreferredRestaurantApi provide() {
    return module.providePreferredRestaurantApi(provider.get());
  }

  public static Factory<PreferredRestaurantApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new PreferredRestaurantApiFactory(module, provider);
  }
}
