/*
 * Wraps OrderModule's provideAccountManager as a Factory of UserService2, so that get() and
 * provideAccountManager() both forward to the module on every call.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class AccountManagerFactory implements Factory<UserService2> {
  private final OrderModule module;

  @Override
  public UserService2 get() {
    return provideAccountManager();
  }

  public AccountManagerFactory(OrderModule module) {
    // The assert only runs when assertions are enabled; otherwise a null module is stored and
    // fails on the first get().
    assert module != null;
    this.module = module;
  }

  public UserService2 provideAccountManager() {
    return module.provideAccountManager();
  }

  public static Factory<UserService2> create(OrderModule module) {
    return new AccountManagerFactory(module);
  }
}
