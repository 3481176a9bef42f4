/*
 * Supplies MessageApi by asking the retrofit2.aa provider for an instance and passing it to
 * AccountServiceModule.provideWalletApi.
 */
package me.ele.account.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.account.biz.api.MessageApi;

public final class MessageApiFactory implements Factory<MessageApi> {
  private final AccountServiceModule module;
  private final Provider<retrofit2.aa> retrofitProvider;

  public MessageApiFactory(AccountServiceModule module, Provider<retrofit2.aa> retrofitProvider) {  
    // Asserts run only when enabled; otherwise a null argument is stored and fails on get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public MessageApi get() {  
    // A retrofit2.aa instance is requested on every get(), even when the module's registry reuses
    // an existing API.
    return module.provideWalletApi(retrofitProvider.get());
  }

  public static Factory<MessageApi> create(AccountServiceModule module, Provider<retrofit2.aa> retrofitProvider) {  
    return new MessageApiFactory(module, retrofitProvider);
  }
}
