/*
 * Supplies UserService by calling MarketingBizModule.provideSession on every get().
 * MarketingBizServiceMembersInjector resolves it once, when injection happens.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import me.ele.UserService;

public final class SessionFactory implements Factory<UserService> {
  private final MarketingBizModule module;

  public SessionFactory(MarketingBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideSession();
  }

  public static Factory<UserService> create(MarketingBizModule module) {
    return new SessionFactory(module);
  }
}
