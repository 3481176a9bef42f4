/*
 * Dagger factory that supplies UserService by passing each get call on to
 * OrderActionViewModule.provideActionService, so every request repeats the module's registry find;
 * create is the static entry point.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.UserService;

public final class OrderActionViewModuleProvideActionServiceFactory implements Factory<UserService> {

  private final OrderActionViewModule module;

  public OrderActionViewModuleProvideActionServiceFactory(OrderActionViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return provideActionService();
  }

  public UserService provideActionService() {
    return this.module.provideActionService();
  }

  public static Factory<UserService> create(OrderActionViewModule module) {
    return new OrderActionViewModuleProvideActionServiceFactory(module);
  }
}
