/*
 * Dagger factory for RatingApi. get() delegates to provide(), which passes the provider's
 * retrofit2.aa to ApiModule.provideRatingApi.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.RatingApi;
import retrofit2.Retrofit;

public final class RatingApiFactory implements Factory<RatingApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public RatingApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public RatingApi get() {
    return provide();
  }

  public RatingApi provide() {
    // Calls provider.get() each time, so any reuse of the retrofit2.aa or the RatingApi depends on
    // the provider and the module.
    return module.provideRatingApi(provider.get());
  }

  public static Factory<RatingApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new RatingApiFactory(module, provider);
  }
}
