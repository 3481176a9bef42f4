/*
 * Produces a SnsBindApi by taking a Retrofit from its provider and passing it to the module's
 * provideLoginApi, with no caching.
 */
package me.ele.account.biz;

import dagger.internal.Factory;
import me.ele.account.biz.api.SnsBindApi;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class SnsBindApiFactory implements Factory<SnsBindApi> {
  private final AccountServiceModule module;
  private final Provider<Retrofit> provider;

  @Override
  public SnsBindApi get() {
    return provide();
  }

  public SnsBindApiFactory(AccountServiceModule module, Provider<Retrofit> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public SnsBindApi provide() {
    // BizMembersInjector stores this factory as loginApiProvider, so this runs on each get() of
    // that field.
    return module.provideLoginApi(provider.get());
  }

  public static Factory<SnsBindApi> create(AccountServiceModule module, Provider<Retrofit> provider) {
    return new SnsBindApiFactory(module, provider);
  }
}
