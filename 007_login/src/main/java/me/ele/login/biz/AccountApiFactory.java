/*
 * Dagger factory that produces a LoginApi by passing an aa from the injected provider to
 * LoginModule.provideAccountApi. DaggerLoginComponent obtains it through create.
 */
package me.ele.login.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.login.biz.api.LoginApi;

import retrofit2.aa;

public final class AccountApiFactory implements Factory<LoginApi> {
  private final LoginModule module;
  private final Provider<aa> retrofitProvider;

  public AccountApiFactory(LoginModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    // Each call pulls a value from retrofitProvider and reruns the module method, so nothing is
    // held between calls.
    return module.provideAccountApi(retrofitProvider.get());
  }

  public static Factory<LoginApi> create(
      LoginModule module, Provider<aa> retrofitProvider) {
    return new AccountApiFactory(module, retrofitProvider);
  }
}
