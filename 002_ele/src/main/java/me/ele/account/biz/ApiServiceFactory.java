/*
 * Supplies AppAuthApi by first asking the retrofit2.aa provider for an instance and then passing
 * it to AccountBizModule.provideAccountApi.
 */
package me.ele.account.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.account.biz.api.AppAuthApi;

public final class ApiServiceFactory implements Factory<AppAuthApi> {
  private final AccountBizModule module;
  private final Provider<retrofit2.aa> retrofitProvider;

  public ApiServiceFactory(AccountBizModule module, Provider<retrofit2.aa> retrofitProvider) {  
    // Asserts run only when enabled; otherwise a null argument is stored and fails on get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public AppAuthApi get() {  
    // The retrofit2.aa provider is queried on every get(), before the module is called.
    return module.provideAccountApi(retrofitProvider.get());
  }

  public static Factory<AppAuthApi> create(AccountBizModule module, Provider<retrofit2.aa> retrofitProvider) {  
    return new ApiServiceFactory(module, retrofitProvider);
  }
}
