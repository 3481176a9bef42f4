/*
 * Supplies UserService for the settings graph by delegating every get() to the module's
 * provideUserService(), which reads it from the locator's manager.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.UserService;

public final class SettingMoreUserServiceFactory implements Factory<UserService> {

  private final SettingMoreModule module;

  @Override
  public UserService get() {
    return provideUserService();
  }

  public SettingMoreUserServiceFactory(SettingMoreModule module) {
    assert module != null;
    this.module = module;
  }
  /**
   * Nothing is held here, and each call reaches the module.
   */
  public UserService provideUserService() {
    return module.provideUserService();
  }

  public static Factory<UserService> create(SettingMoreModule module) {
    return new SettingMoreUserServiceFactory(module);
  }
}
