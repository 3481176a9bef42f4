/*
 * Dagger factory that produces an SnsBindApi, despite its name, by passing an aa from the injected
 * provider to LoginModule.provideLoginApi. LoginBizImpl uses it for its password, SMS-code and
 * unbind calls.
 */
package me.ele.login.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.login.biz.api.SnsBindApi;

import retrofit2.aa;

public final class LoginApiFactory implements Factory<SnsBindApi> {
  private final LoginModule module;
  private final Provider<aa> retrofitProvider;

  public LoginApiFactory(LoginModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SnsBindApi get() {
    // Every get repeats the module call with the current aa from retrofitProvider.
    return module.provideLoginApi(retrofitProvider.get());
  }

  public static Factory<SnsBindApi> create(
      LoginModule module, Provider<aa> retrofitProvider) {
    return new LoginApiFactory(module, retrofitProvider);
  }
}
