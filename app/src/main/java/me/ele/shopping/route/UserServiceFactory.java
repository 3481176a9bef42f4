/*
 * Dagger factory for UserService2 that forwards each get() through create() to the module's
 * provider, performing a registry lookup per call.
 */
package me.ele.shopping.route;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class UserServiceFactory implements Factory<UserService2> {
  private final RebuyRouteModule module;

  public UserServiceFactory(RebuyRouteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return create();
  }


  public UserService2 create() {
    return module.provideUserService();
  }

  /**
   * Static entry point that wraps the given module in a new factory.
   */
  public static Factory<UserService2> create(RebuyRouteModule module) {
    return new UserServiceFactory(module);
  }
}
