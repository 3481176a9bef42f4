/*
 * Produces a SendCodeApi by taking a Retrofit from its provider and handing it to the module's
 * provideVipApi, with no caching.
 */
package me.ele.account.biz;

import dagger.internal.Factory;
import me.ele.account.biz.api.SendCodeApi;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class SendCodeApiFactory implements Factory<SendCodeApi> {
  private final AccountServiceModule module;
  private final Provider<Retrofit> provider;

  @Override
  public SendCodeApi get() {
    return provide();
  }

  public SendCodeApiFactory(AccountServiceModule module, Provider<Retrofit> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public SendCodeApi provide() {
    // BizMembersInjector stores this factory itself as vipApiProvider, so this runs each time that
    // field's get() is called.
    return module.provideVipApi(provider.get());
  }

  public static Factory<SendCodeApi> create(AccountServiceModule module, Provider<Retrofit> provider) {
    return new SendCodeApiFactory(module, provider);
  }
}
