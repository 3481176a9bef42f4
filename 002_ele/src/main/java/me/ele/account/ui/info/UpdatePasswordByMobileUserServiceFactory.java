/*
 * Supplies UserService for the mobile password-update graph by delegating each get() to the
 * module's provideUserService(), which reads it from the locator's manager.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UpdatePasswordByMobileUserServiceFactory implements Factory<UserService> {

  private final UpdatePasswordByMobileModule module;

  @Override
  public UserService get() {
    return provideUserService();
  }

  public UpdatePasswordByMobileUserServiceFactory(UpdatePasswordByMobileModule module) {
    assert module != null;
    this.module = module;
  }
  /**
   * Each call reaches the module, and no value is held here.
   */
  public UserService provideUserService() {
    return module.provideUserService();
  }

  public static Factory<UserService> create(UpdatePasswordByMobileModule module) {
    return new UpdatePasswordByMobileUserServiceFactory(module);
  }
}
