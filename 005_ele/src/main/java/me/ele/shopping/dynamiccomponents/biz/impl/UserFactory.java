/*
 * Returns the module's UserService on each get through provideUser, without caching; the members
 * injector reads it once per injection.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import dagger.internal.Factory;

import me.ele.UserService;

@SuppressWarnings("all")
public final class UserFactory implements Factory<UserService> {
  private final DynamicComponentsBizModule module;

  public UserFactory(DynamicComponentsBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideUser();
  }

  public static Factory<UserService> create(DynamicComponentsBizModule module) {
    return new UserFactory(module);
  }
}
