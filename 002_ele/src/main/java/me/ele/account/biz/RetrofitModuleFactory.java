/*
 * Plays the role of RetrofitFactory for AccountBizModule instead of AccountServiceModule. Each
 * get() takes the Application from appProvider and calls the module's provideRetrofit.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.internal.Factory;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class RetrofitModuleFactory implements Factory<Retrofit> {
  private final AccountBizModule module;
  private final Provider<Application> appProvider;

  @Override
  public Retrofit get() {
    return provide();
  }

  public RetrofitModuleFactory(AccountBizModule module, Provider<Application> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  public Retrofit provide() {
    // AccountBizModule looks this Retrofit up in its registry under a fixed key and passes a
    // PrismHelper-backed factory along with it.
    return module.provideRetrofit(appProvider.get());
  }

  public static Factory<Retrofit> create(AccountBizModule module, Provider<Application> appProvider) {
    return new RetrofitModuleFactory(module, appProvider);
  }
}
