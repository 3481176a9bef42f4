/*
 * Dagger factory for AccountBizApi. Each get() call forwards to
 * WeiboAuthModule.provideAccountService(), with no caching at this level.
 */
package me.ele.account.thirdparty;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class WeiboAuthModuleAccountServiceFactory implements Factory<AccountBizApi> {
  private final WeiboAuthModule module;

  public WeiboAuthModuleAccountServiceFactory(WeiboAuthModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountBizApi get() {  
    return provideAccountService();
  }

  public AccountBizApi provideAccountService() {  
    return module.provideAccountService();
  }

  public static Factory<AccountBizApi> create(WeiboAuthModule module) {  
    return new WeiboAuthModuleAccountServiceFactory(module);
  }
}
