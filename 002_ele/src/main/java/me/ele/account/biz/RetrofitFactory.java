/*
 * Produces the Retrofit for the account service graph by taking the Application from its provider
 * and passing it to AccountServiceModule.provideRetrofit. Nothing is cached, so each get() repeats
 * both calls.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.internal.Factory;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final AccountServiceModule module;
  private final Provider<Application> provider;

  @Override
  public Retrofit get() {
    return provide();
  }

  public RetrofitFactory(AccountServiceModule module, Provider<Application> provider) {
    // The asserts guard only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public Retrofit provide() {
    return module.provideRetrofit(provider.get());
  }

  public static Factory<Retrofit> create(AccountServiceModule module, Provider<Application> provider) {
    return new RetrofitFactory(module, provider);
  }
}
