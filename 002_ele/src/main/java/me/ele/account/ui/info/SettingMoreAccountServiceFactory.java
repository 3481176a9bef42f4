/*
 * Supplies an OrderActionService for the settings graph by delegating each get() to the module's
 * provideAccountService(), which obtains that service from the locator's manager.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.OrderActionService;

public final class SettingMoreAccountServiceFactory implements Factory<OrderActionService> {

  private final SettingMoreModule module;

  @Override
  public OrderActionService get() {
    return provideAccountService();
  }

  public SettingMoreAccountServiceFactory(SettingMoreModule module) {
    assert module != null;
    this.module = module;
  }
  /**
   * Each call reaches the module anew.
   */
  public OrderActionService provideAccountService() {
    return module.provideAccountService();
  }

  public static Factory<OrderActionService> create(SettingMoreModule module) {
    return new SettingMoreAccountServiceFactory(module);
  }
}
