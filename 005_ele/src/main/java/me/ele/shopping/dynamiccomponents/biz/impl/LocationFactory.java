/*
 * Returns the module's UserService2 on each get by calling provideLocation again, without caching;
 * the component uses it as the impl's location provider.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import dagger.internal.Factory;

import me.ele.UserService2;

@SuppressWarnings("all")
public final class LocationFactory implements Factory<UserService2> {
  private final DynamicComponentsBizModule module;

  public LocationFactory(DynamicComponentsBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return module.provideLocation();
  }

  public static Factory<UserService2> create(DynamicComponentsBizModule module) {
    return new LocationFactory(module);
  }
}
