/*
 * Dagger factory that produces a LogoutApi, despite its name, by passing an aa from the injected
 * provider to LoginModule.provideLocationApi. LoginBizImpl.logout uses this API.
 */
package me.ele.login.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.login.biz.api.LogoutApi;

import retrofit2.aa;

public final class LocationApiFactory implements Factory<LogoutApi> {
  private final LoginModule module;
  private final Provider<aa> retrofitProvider;

  public LocationApiFactory(LoginModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LogoutApi get() {
    // Each get calls the module again with a freshly requested aa. No instance is cached here.
    return module.provideLocationApi(retrofitProvider.get());
  }

  public static Factory<LogoutApi> create(
      LoginModule module, Provider<aa> retrofitProvider) {
    return new LocationApiFactory(module, retrofitProvider);
  }
}
