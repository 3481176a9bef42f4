/*
 * Supplies PasswordResetApi by asking the retrofit2.aa provider for an instance and passing it to
 * AccountServiceModule.provideRegisterApi.
 */
package me.ele.account.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.account.biz.api.PasswordResetApi;

public final class PasswordResetApiFactory implements Factory<PasswordResetApi> {
  private final AccountServiceModule module;
  private final Provider<retrofit2.aa> retrofitProvider;

  public PasswordResetApiFactory(AccountServiceModule module, Provider<retrofit2.aa> retrofitProvider) {  
    assert module != null;
    this.module = module;
    // Asserts run only when enabled; otherwise a null argument is stored and fails on get().
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public PasswordResetApi get() {  
    // The retrofit2.aa provider is queried on every get(), before the module decides whether to
    // build a new API.
    return module.provideRegisterApi(retrofitProvider.get());
  }

  public static Factory<PasswordResetApi> create(AccountServiceModule module, Provider<retrofit2.aa> retrofitProvider) {  
    return new PasswordResetApiFactory(module, retrofitProvider);
  }
}
