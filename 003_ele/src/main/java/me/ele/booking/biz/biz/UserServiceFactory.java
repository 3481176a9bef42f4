/*
 * Exposes BookingModule.provideLocator as a Dagger Factory of UserService; BookingMembersInjector
 * calls get() once per injection, and each call goes back to the module.
 */
package me.ele.booking.biz.biz;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
  private final BookingModule module;

  @Override
  public UserService get() {
    return provide();
  }

  public UserServiceFactory(BookingModule module) {
    assert module != null;
    this.module = module;
  }

  public UserService provide() {
    return module.provideLocator();
  }

  public static Factory<UserService> create(BookingModule module) {
    return new UserServiceFactory(module);
  }
}
