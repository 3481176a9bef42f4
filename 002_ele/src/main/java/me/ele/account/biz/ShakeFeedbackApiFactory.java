/*
 * Produces a ShakeFeedbackApi by taking a Retrofit from its provider and passing it to the
 * module's provideUploadApi, with no caching.
 */
package me.ele.account.biz;

import dagger.internal.Factory;
import me.ele.account.biz.api.ShakeFeedbackApi;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ShakeFeedbackApiFactory implements Factory<ShakeFeedbackApi> {
  private final AccountServiceModule module;
  private final Provider<Retrofit> provider;

  @Override
  public ShakeFeedbackApi get() {
    return provide();
  }

  public ShakeFeedbackApiFactory(AccountServiceModule module, Provider<Retrofit> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public ShakeFeedbackApi provide() {
    // BizMembersInjector stores this factory as uploadApiProvider, so each get() on that field
    // runs provideUploadApi with a freshly fetched Retrofit.
    return module.provideUploadApi(provider.get());
  }

  public static Factory<ShakeFeedbackApi> create(AccountServiceModule module, Provider<Retrofit> provider) {
    return new ShakeFeedbackApiFactory(module, provider);
  }
}
