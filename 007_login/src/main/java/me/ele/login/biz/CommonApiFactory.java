/*
 * Dagger factory that produces an AddressBindApi by passing an aa from the injected provider to
 * LoginModule.provideCommonApi. DaggerLoginComponent hands it to LoginBizImpl's commonApiProvider
 * field.
 */
package me.ele.login.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.login.biz.api.AddressBindApi;

import retrofit2.aa;

public final class CommonApiFactory implements Factory<AddressBindApi> {
  private final LoginModule module;
  private final Provider<aa> retrofitProvider;

  public CommonApiFactory(LoginModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressBindApi get() {
    // Every get reruns the module method with whatever retrofitProvider returns at that moment.
    return module.provideCommonApi(retrofitProvider.get());
  }

  public static Factory<AddressBindApi> create(
      LoginModule module, Provider<aa> retrofitProvider) {
    return new CommonApiFactory(module, retrofitProvider);
  }
}
