/*
 * Wraps SchemeReceiverModule.provideAccountService as a Factory; get keeps no cache, so each call
 * makes the module look AccountService up again.
 */
package me.ele.application.push;

import dagger.internal.Factory;

import me.ele.AccountService;

public final class SchemeReceiverAccountFactory implements Factory<AccountService>{
  private final SchemeReceiverModule module;

  @Override
  public AccountService get() {
    return provideAccountService();
  }

  public SchemeReceiverAccountFactory(SchemeReceiverModule module) {  
    assert module != null;
    this.module = module;
  }

  public AccountService provideAccountService() {  
    return module.provideAccountService();
  }

  public static Factory<AccountService> create(SchemeReceiverModule module) {  
    return new SchemeReceiverAccountFactory(module);
  }
}
