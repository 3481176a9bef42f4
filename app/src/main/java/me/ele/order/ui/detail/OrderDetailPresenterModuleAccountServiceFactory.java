/*
 * Factory that exposes UserService by forwarding every get() to
 * OrderDetailPresenterModule.provideAccountService, so nothing is cached here.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.UserService;

public final class OrderDetailPresenterModuleAccountServiceFactory implements Factory<UserService> {
  private final OrderDetailPresenterModule module;

  public OrderDetailPresenterModuleAccountServiceFactory(OrderDetailPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideAccountService();
  }

  /**
   * Returns the Factory interface type and is equivalent to calling the constructor.
   */
  public static Factory<UserService> create(OrderDetailPresenterModule module) {
    return new OrderDetailPresenterModuleAccountServiceFactory(module);
  }
}
