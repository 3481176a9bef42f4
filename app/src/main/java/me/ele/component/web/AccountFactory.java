/*
 * Dagger factory that supplies an AccountFacade by asking the given WebModule for its account
 * session again on every get() call.
 */
package me.ele.component.web;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final  class AccountFactory implements Factory<AccountFacade> {
  private final WebModule source;
  
  public AccountFactory(WebModule source) {  
    // The assert only runs when assertions are enabled, so a null module otherwise fails later in
    // get().
    assert source != null;
    this.source = source;
  }

  @Override
  public AccountFacade get() {  
    return source.getAccountSession();
  }

  public static Factory<AccountFacade> create(WebModule module) {  
    return new AccountFactory(module);
  }

}
