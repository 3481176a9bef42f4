/*
 * Dagger factory for the user service that hands every get call to the stored module's provider,
 * so nothing is cached here.
 */
package me.ele.shopping.ui.favor;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
  private final FavoredActivityModule module;

  @Override
  public UserService get() {
    return provideUserService();
  }

  public UserServiceFactory(FavoredActivityModule module) {  
    // Active only with assertions enabled; a null module otherwise surfaces at the first get.
    assert module != null;
    this.module = module;
  }

  public UserService provideUserService() {  
    return module.provideUserService();
  }

  public static Factory<UserService> create(FavoredActivityModule module) {  
    return new UserServiceFactory(module);
  }
}
