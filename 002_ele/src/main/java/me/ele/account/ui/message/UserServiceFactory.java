/*
 * Supplies the user service to the dependency graph by passing each get() call on to the module,
 * which reads the service from the scope's registry.
 */
package me.ele.account.ui.message;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
  private final MessagesActivityModule module;

  public UserServiceFactory(MessagesActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideUserService();
  }

  public static Factory<UserService> create(MessagesActivityModule module) {
    return new UserServiceFactory(module);
  }
}
