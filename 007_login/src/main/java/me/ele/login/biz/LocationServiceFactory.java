/*
 * Dagger factory that returns the UserService2 from LoginModule.provideLocationService.
 * LoginBizImplMembersInjector calls it once per injection to fill LoginBizImpl.locationService.
 */
package me.ele.login.biz;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class LocationServiceFactory implements Factory<UserService2> {
  private final LoginModule module;

  public LocationServiceFactory(LoginModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return module.provideLocationService();
  }

  public static Factory<UserService2> create(LoginModule module) {
    return new LocationServiceFactory(module);
  }
}
