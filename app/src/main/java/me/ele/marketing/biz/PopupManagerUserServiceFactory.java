/*
 * Factory that supplies UserService by calling PopupManagerModule.provideUserService on every get,
 * keeping no result of its own.
 */
package me.ele.marketing.biz;

import dagger.internal.Factory;

import me.ele.UserService;

public final class PopupManagerUserServiceFactory implements Factory<UserService> {
  private final PopupManagerModule module;

  public PopupManagerUserServiceFactory(PopupManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {  
    return module.provideUserService();
  }

  public static Factory<UserService> create(PopupManagerModule module) {  
    return new PopupManagerUserServiceFactory(module);
  }
}
