/*
 * Produces a ReferApi by pulling a Retrofit from its provider and passing it to the module's
 * provideBalanceApi. Each get() repeats both steps without caching.
 */
package me.ele.account.biz;

import dagger.internal.Factory;
import me.ele.account.biz.api.ReferApi;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ReferApiFactory implements Factory<ReferApi> {
  private final AccountServiceModule module;
  private final Provider<Retrofit> provider;

  @Override
  public ReferApi get() {
    return provide();
  }

  public ReferApiFactory(AccountServiceModule module, Provider<Retrofit> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public ReferApi provide() {
    // The Retrofit provider is read on every call, so the value it gives at that moment is used.
    return module.provideBalanceApi(provider.get());
  }

  public static Factory<ReferApi> create(AccountServiceModule module, Provider<Retrofit> provider) {
    return new ReferApiFactory(module, provider);
  }
}
