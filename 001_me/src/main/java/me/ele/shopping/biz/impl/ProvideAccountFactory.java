/*
 * Supplies an AccountBridge by asking the ShopBizModule it holds; get() calls
 * provideAccountService() on every request, so whether one instance is reused depends on the
 * module.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.service.account.AccountBridge;

public final class ProvideAccountFactory implements Factory<AccountBridge> {
  private final ShopBizModule module;

  public ProvideAccountFactory(ShopBizModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountBridge get() {  
    return module.provideAccountService();
  }

  public static Factory<AccountBridge> create(ShopBizModule module) {  
    return new ProvideAccountFactory(module);
  }
};
