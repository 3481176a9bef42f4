/*
 * Supplies ImTokenApi to Dagger. provide() takes a retrofit2.aa from the provider and hands it to
 * ApiModule.provideImTokenApi, and get() returns that result unchanged.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.ImTokenApi;
import retrofit2.Retrofit;

public final class ImTokenApiFactory implements Factory<ImTokenApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public ImTokenApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    // These null checks apply only when Java assertions are enabled. A null that slips past fails
    // on the first provide().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ImTokenApi get() {
    return provide();
  }

  public ImTokenApi provide() {
    return module.provideImTokenApi(provider.get());
  }

  public static Factory<ImTokenApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new ImTokenApiFactory(module, provider);
  }
}
