/*
 * Dagger factory that obtains an AccountFacade from ShopBizModule.provideAccountService. The
 * static create method wraps a module in a new factory.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

/**
 * No caching: every get asks the module again for the AccountFacade.
 */
public final class ProvideAccountFactory implements Factory<AccountFacade> {
  private final ShopBizModule module;

  public ProvideAccountFactory(ShopBizModule module) {  
    // Java assertions run only when enabled, so a null module can pass here and fail later in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountFacade get() {  
    return module.provideAccountService();
  }

  public static Factory<AccountFacade> create(ShopBizModule module) {  
    return new ProvideAccountFactory(module);
  }
};
