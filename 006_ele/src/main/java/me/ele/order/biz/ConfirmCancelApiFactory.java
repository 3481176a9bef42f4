/*
 * Dagger factory that turns the retrofit2.aa from its provider into a ConfirmCancelApi via
 * ApiModule.provideConfirmCancelApi. get() and create() are thin wrappers over provide() and the
 * constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.ConfirmCancelApi;
import retrofit2.Retrofit;

public final class ConfirmCancelApiFactory implements Factory<ConfirmCancelApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public ConfirmCancelApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ConfirmCancelApi get() {
    return provide();
  }

  public ConfirmCancelApi provide() {
    // Each call fetches the retrofit2.aa anew from the provider, so any caching lies in that
    // provider or in the module.
    return module.provideConfirmCancelApi(provider.get());
  }

  public static Factory<ConfirmCancelApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new ConfirmCancelApiFactory(module, provider);
  }
}
