/*
 * Supplies UserInfoBatch by asking the retrofit2.aa provider for an instance and passing it to
 * AccountServiceModule.provideBatchApi.
 */
package me.ele.account.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.account.biz.api.UserInfoBatch;

public final class UserInfoBatchFactory implements Factory<UserInfoBatch> {
  private final AccountServiceModule module;
  private final Provider<retrofit2.aa> retrofitProvider;

  public UserInfoBatchFactory(AccountServiceModule module, Provider<retrofit2.aa> retrofitProvider) {  
    assert module != null;
    this.module = module;
    // Asserts run only when enabled; otherwise a null argument is stored and fails on get().
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public UserInfoBatch get() {  
    // The retrofit2.aa provider is queried on every get(), before the module's registry lookup.
    return module.provideBatchApi(retrofitProvider.get());
  }

  public static Factory<UserInfoBatch> create(AccountServiceModule module, Provider<retrofit2.aa> retrofitProvider) {  
    return new UserInfoBatchFactory(module, retrofitProvider);
  }
}
