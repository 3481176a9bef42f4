/*
 * Wraps OrderReceiverModule.provideAccountService as a Factory; get keeps no cache, so each call
 * asks the module to look AccountService up again.
 */
package me.ele.application.push;

import dagger.internal.Factory;

import me.ele.AccountService;

public final class OrderReceiverAccountFactory implements Factory<AccountService>{
  private final OrderReceiverModule module;

  @Override
  public AccountService get() {
    return provideAccountService();
  }

  public OrderReceiverAccountFactory(OrderReceiverModule module) {  
    assert module != null;
    this.module = module;
  }

  public AccountService provideAccountService() {  
    return module.provideAccountService();
  }

  public static Factory<AccountService> create(OrderReceiverModule module) {  
    return new OrderReceiverAccountFactory(module);
  }
}
